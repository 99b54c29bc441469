/*
 * Implements one three-argument callable whose behaviour is picked by caseIndex, so a single class
 * serves as five different bodies. Cases 0 and 1 emit an ActionButton, case 2 emits a survey
 * option's text, case 3 lays out a reward tier's icon and coin amount, and any other index returns
 * a value built from p1 by c_2.a. The content field is held as Any and cast inside each case, so
 * it must match the type that case expects or the cast throws. The shared enabled flag feeds
 * button state, text colour, layout choice or the c_2.a call, depending on the case.
 */
package app.auth

import androidx.compose.material3.u1_2
import app.actions.EvaluationFallback
import app.invitation.RewardTier
import app.text.TextBrush
import app.theme.AppTypography
import app.ui.common.collectPressedState
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyOption
import com.selvedex.macaron.ui.components.ActionButtons
import com.selvedex.macaron.ui.components.GroupHelpers
import com.selvedex.macaron.ui.components.TreeApiService
import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus

/**
 * p1, p2 and p3 are cast per case: p1 to a scope or receiver type, p2 to W.m, and p3 to a Number
 * read as an Int flag mask.
 */
class ActionCardLambda(
    val content: Any,
    @JvmField val enabled: Boolean,
    val caseIndex: Int,
) : Function3<Any, Any, Any, Any> {

    /**
     * Takes enabled first and only reorders the arguments before delegating, so both constructors
     * build the same object.
     */
    constructor(enabled: Boolean, content: Any, caseIndex: Int) : this(content, enabled, caseIndex)

    /**
     * Indices 0 to 3 are handled explicitly; every other value, negatives included, falls into the
     * else branch.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any): Any = when (caseIndex) {
        0 -> {
            val scope = p1 as F.w_2
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            val target = content as TextBrush
            // Content is built unless the masked flags equal 16 and x() returns true, in which
            // case L() is called instead. For example changed = 18 gives 18 and 0x51 = 16, so x()
            // decides; changed = 17 gives 17, so the button is always emitted. Cases 1 to 3 repeat
            // this check.
            if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                val composerImpl = composer as W.q_2
                // R(1623645157) is matched by the p(false) just before the button call; removing
                // either one leaves them unmatched.
                composerImpl.R(1623645157)
                val targetChanged = composerImpl.f(target)
                var remembered = composerImpl.G()
                // A new EvaluationFallback(8, target) is made and passed to b0 only when f(target)
                // is true or G() returned the W.l_2.a marker; otherwise the object from G() is
                // reused, so the handler follows target without being rebuilt on every pass.
                if (targetChanged || remembered === W.l_2.a) {
                    remembered = EvaluationFallback(8, target)
                    composerImpl.b0(remembered)
                }
                // The unchecked cast relies on whatever G() returns here being a Function0.
                val onClick = remembered as Function0<Unit>
                composerImpl.p(false)
                // The handler goes in the second argument and enabled in the fourth; the fifth
                // argument is fixed to false here, unlike case 1.
                ActionButtons.ActionButton("下一步", onClick, null, enabled, false, 0L, 0L, composerImpl, 6, 116)
            }
            Unit
        }

        1 -> {
            val scope = p1 as F.w_2
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                // A fresh PreferencesKeys(4) is created on every pass through this branch and
                // passed as the click handler.
                val invalidClickHandler = PreferencesKeys(4)
                // content must be a W.Q0_2 whose value is a Boolean; that Boolean fills the fifth
                // ActionButton argument, the one case 0 fixes to false, while enabled still fills
                // the fourth.
                val loader = (content as W.Q0_2).value as Boolean
                ActionButtons.ActionButton("登录", invalidClickHandler, null, enabled, loader, 0L, 0L, composer, 54, 100)
            }
            Unit
        }

        2 -> {
            val scope = p1 as F.w_2
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                // content must be a GetDefaultSurveyReplySurveyOption; only its optionValue is
                // shown.
                val optionValue = (content as GetDefaultSurveyReplySurveyOption).optionValue
                val fontSize = y0.c_2.I(16)
                val fontWeight = P0.s_2.f
                // Text colour depends only on enabled: the colour built from the constant when
                // true, o0.x_2.e when false.
                val color2 = if (enabled) {
                    o0.s_2.e(4294572017L)
                } else {
                    o0.x_2.e
                }
                val fontFamily = AppTypography.fontFamily
                u1_2.a(
                    optionValue,
                    androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.d_2.b(i0.l_2.a, 1.0f), 24f, 18f
                    ),
                    color2, fontSize, fontWeight, fontFamily, 0L, null, U0.f_2(3), 0L, 0, false, 0, 0, null, null,
                    composer, 1772544, 0, 130448,
                )
            }
            Unit
        }

        3 -> {
            val scope = p1 as F.w_2
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            val alignment = i0.b_2.n
            val alignment2 = i0.b_2.e
            // content must be a RewardTier; its status picks the tint and its coinAmount becomes
            // the text. enabled picks between two layouts: the enabled one nests the padded box in
            // an outer column and adds an F.d_2.b element after the box, the disabled one uses the
            // box alone.
            val rewardTier = content as RewardTier
            if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                val modifierCompanion = i0.l_2.a
                if (enabled) {
                    val composerImpl = composer as W.q_2
                    composerImpl.R(1293618253)
                    val fillMaxSize = androidx.compose.foundation.layout.d_2.c
                    // Outer column filling the card
                    val columnPolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composerImpl, 0)
                    val columnHash = composerImpl.P
                    val columnLocals = composerImpl.m()
                    val columnModifier = i0.a_2.c(composerImpl, fillMaxSize)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    // Each node block follows the same order: V(), then l(nodeFactory) when O is
                    // true or e0() otherwise, then W.d_2.H with the policy, the locals, the hash
                    // step and the modifier. The hash is read from P before V(), and A.j_2.s runs
                    // only when O is true or G() differs from it.
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.j_2.e
                    W.d_2.H(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.j_2.d
                    W.d_2.H(composerImpl, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    if (composerImpl.O || composerImpl.G() != columnHash) {
                        A.j_2.s(columnHash, composerImpl, columnHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.j_2.c
                    W.d_2.H(composerImpl, columnModifier, setModifier)
                    // Weighted, horizontally padded box
                    val boxModifier = androidx.compose.foundation.layout.a_2.m(
                        20f, 0.0f, 2,
                        F.w_2.a(androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f), 1.0f),
                    )
                    val boxPolicy = F.p_2.e(alignment2, false)
                    val boxHash = composerImpl.P
                    val boxLocals = composerImpl.m()
                    val boxMaterialized = i0.a_2.c(composerImpl, boxModifier)
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composerImpl, boxPolicy, setMeasurePolicy)
                    W.d_2.H(composerImpl, boxLocals, setLocals)
                    if (composerImpl.O || composerImpl.G() != boxHash) {
                        A.j_2.s(boxHash, composerImpl, boxHash, setKeyHash)
                    }
                    W.d_2.H(composerImpl, boxMaterialized, setModifier)
                    // Centered column holding icon and amount
                    val innerPolicy = F.u_2.a(F.j_2.e, alignment, composerImpl, 54)
                    val innerHash = composerImpl.P
                    val innerLocals = composerImpl.m()
                    val innerModifier = i0.a_2.c(composerImpl, modifierCompanion)
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composerImpl, innerPolicy, setMeasurePolicy)
                    W.d_2.H(composerImpl, innerLocals, setLocals)
                    if (composerImpl.O || composerImpl.G() != innerHash) {
                        A.j_2.s(innerHash, composerImpl, innerHash, setKeyHash)
                    }
                    W.d_2.H(composerImpl, innerModifier, setModifier)
                    val iconSize = 24f
                    val outlinedInnerToolbarMarker = androidx.compose.foundation.layout.d_2.g(modifierCompanion, iconSize)
                    // CANNOT_RECEIVE gets the constant colour and every other status gets
                    // o0.x_2.e.
                    val reusedState = when (rewardTier.status) {
                        ReferralRewardStatus.CANNOT_RECEIVE -> o0.s_2.e(4289440422L)
                        else -> o0.x_2.e
                    }
                    TreeApiService.TintedIcon(
                        R.drawable.pinecone_icon2, "杏仁图标", outlinedInnerToolbarMarker, o0.x_2(reusedState), false,
                        composerImpl, 25008, 0,
                    )
                    F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifierCompanion, 6f))
                    val validateChecksum = rewardTier.coinAmount.toString()
                    val fontSize = y0.c_2.I(14)
                    val fontWeight = P0.s_2.g
                    // In this branch the amount text is always o0.x_2.e whatever the status,
                    // unlike the disabled branch, where it follows the icon tint.
                    u1_2.a(
                        validateChecksum, null, o0.x_2.e, fontSize, fontWeight, null, 0L, null, null, y0.c_2.I(16), 0,
                        false, 1, 0, null, null, composerImpl, 200064, 3078, 121810,
                    )
                    // The two p(true) calls pair with the inner and box node blocks, the next
                    // p(true) with the outer block and p(false) with R(1293618253); the count has
                    // to match the three V() blocks plus the one R call.
                    composerImpl.p(true)
                    composerImpl.p(true)
                    F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifierCompanion, iconSize))
                    composerImpl.p(true)
                    composerImpl.p(false)
                } else {
                    val composerImpl = composer as W.q_2
                    composerImpl.R(1295664222)
                    // Padded box filling the card
                    val boxModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.d_2.c, 20f, 18f
                    )
                    val boxPolicy = F.p_2.e(alignment2, false)
                    val boxHash = composerImpl.P
                    val boxLocals = composerImpl.m()
                    val boxMaterialized = i0.a_2.c(composerImpl, boxModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.j_2.e
                    W.d_2.H(composerImpl, boxPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.j_2.d
                    W.d_2.H(composerImpl, boxLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    if (composerImpl.O || composerImpl.G() != boxHash) {
                        A.j_2.s(boxHash, composerImpl, boxHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.j_2.c
                    W.d_2.H(composerImpl, boxMaterialized, setModifier)
                    // Centered column holding icon and amount
                    val innerPolicy = F.u_2.a(F.j_2.e, alignment, composerImpl, 54)
                    val innerHash = composerImpl.P
                    val innerLocals = composerImpl.m()
                    val innerModifier = i0.a_2.c(composerImpl, modifierCompanion)
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composerImpl, innerPolicy, setMeasurePolicy)
                    W.d_2.H(composerImpl, innerLocals, setLocals)
                    if (composerImpl.O || composerImpl.G() != innerHash) {
                        A.j_2.s(innerHash, composerImpl, innerHash, setKeyHash)
                    }
                    W.d_2.H(composerImpl, innerModifier, setModifier)
                    val outlinedInnerToolbarMarker = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f)
                    val reusedState = when (rewardTier.status) {
                        ReferralRewardStatus.CANNOT_RECEIVE -> o0.s_2.e(4289440422L)
                        else -> o0.x_2.e
                    }
                    TreeApiService.TintedIcon(
                        R.drawable.pinecone_icon2, "杏仁图标", outlinedInnerToolbarMarker, o0.x_2(reusedState), false,
                        composerImpl, 25008, 0,
                    )
                    F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifierCompanion, 6f))
                    val validateChecksum = rewardTier.coinAmount.toString()
                    val fontSize = y0.c_2.I(14)
                    val fontWeight = P0.s_2.g
                    // The amount text colour follows status exactly as the icon tint does, so a
                    // CANNOT_RECEIVE tier shows both in the constant colour.
                    val reusedState2 = when (rewardTier.status) {
                        ReferralRewardStatus.CANNOT_RECEIVE -> o0.s_2.e(4289440422L)
                        else -> o0.x_2.e
                    }
                    u1_2.a(
                        validateChecksum, null, reusedState2, fontSize, fontWeight, null, 0L, null, null, y0.c_2.I(16), 0,
                        false, 1, 0, null, null, composerImpl, 199680, 3078, 121810,
                    )
                    // The three flags true, true, false line up with the box block, the inner
                    // block and R(1295664222) opened above.
                    GroupHelpers.endGroups(composerImpl, true, true, false)
                }
            }
            Unit
        }

        else -> {
            // Only this branch returns something other than Unit: the value c_2.a builds from p1,
            // so callers using these indices get that value back.
            val instance = p1 as i0.o_2
            val composer = p2 as W.m
            (p3 as Number).toInt()
            val composerImpl = composer as W.q_2
            composerImpl.R(622032366)
            composerImpl.R(1703264246)
            val remembered = composerImpl.G()
            // token comes from G(), or from A.j_2.c when G() returns the W.l_2.a marker; the same
            // object goes to collectPressedState and to c_2.a.
            val token = (if (remembered === W.l_2.a) A.j_2.c(composerImpl) else remembered) as E.k_2
            composerImpl.p(false)
            // Fades the element while it is pressed
            val contrast = if (collectPressedState(token, composerImpl).value as Boolean) {
                0.6f
            } else {
                1.0f
            }
            // The target is 0.6f while pressed and 1.0f otherwise and is passed to z.f_2.b under
            // the label iOSClickAlpha; the value it returns, read as a Float, is what l0.a_2.e
            // receives, not the raw target.
            val alpha = (z.f_2.b(contrast, z.e_2.l(100, 0, null, 6), "iOSClickAlpha", composerImpl, 3072, 20).value as Number).toFloat()
            val faded = l0.a_2.e(instance, alpha)
            val click = content as Function0<Unit>
            // content must be a Function0<Unit>; it is passed to c_2.a with enabled and token,
            // after the alpha has been applied to p1.
            val clickable = androidx.compose.foundation.c_2.a(faded, token, null, enabled, null, null, click)
            composerImpl.p(false)
            clickable
        }
    }
}
