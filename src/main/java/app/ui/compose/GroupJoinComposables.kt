package app.ui.compose

import android.app.Application
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.PageScaffold
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.viewmodels.GroupChatPreviewViewModel
import com.selvedex.macaron.ui.viewmodels.GroupDetailUiState
import app.core.ActionRunner
import core.EffectTask
import effects.EffectBlock
import handlers.RecomposeLambda
import app.chat.intent.ClickIfEnabled
import chat.message.GroupInfo
import app.navigation.NavigationAction
import app.navigation.NavigationCallback
import widgets.ScreenBodyLambda
import widgets.StateContentLambda

/**
 * Creates GroupChatPreviewViewModel through the factory with variant 2 and shows it in
 * PageScaffold. joinSuccess and errorMessage are each passed to W.K_2.d together with an effect
 * block.
 */
fun GroupChatScreen(
    groupInfo: GroupInfo,
    onBackClick: NavigationAction,
    onJoinSuccess: NavigationCallback,
    modifier: i0.o_2,
    composer: W.m,
    changed: Int
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(2143624448)
    // Each parameter adds a changed marker (4, 32, 256) or a same marker (2, 16, 128) to its slot,
    // and the modifier slot is fixed at 0xc00. When all three report same, dirty and 0x16db gives
    // 2+16+128+1024 = 1170, and the body may be skipped.
    val dirty = changed or (if (composerImpl.f(groupInfo)) 4 else 2) or
            (if (composerImpl.h(onBackClick)) 32 else 16) or
            (if (composerImpl.h(onJoinSuccess)) 256 else 128) or
            0xc00
    val resultModifier: i0.o_2
    if ((dirty and 0x16db) == 1170 && composerImpl.x()) {
        composerImpl.L()
        resultModifier = modifier
    } else {
        val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
        val application = context.applicationContext as Application
        // Variant 2 must stay paired with GroupChatPreviewViewModel::class below, or the factory
        // throws IllegalArgumentException.
        val factory = GroupInfoViewModelFactory(application, groupInfo, 2)
        composerImpl.S(1729797275)
        // With no ViewModelStoreOwner in the composition, this throws IllegalStateException.
        val owner: ViewModelStoreOwner = N1.b_2.a(composerImpl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Owners without a default factory get the fallback extras M1.a_2.b.
        val extras: M1.c_2 = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            M1.a_2.b
        }
        val created: ViewModel = Q6.C_2.o0(GroupChatPreviewViewModel::class, owner, factory, extras, composerImpl)
        composerImpl.p(false)
        val viewModel = created as GroupChatPreviewViewModel
        val uiState = W.d_2.p(viewModel.uiState, composerImpl, 8)
        val contentState = android.support.v4.media.session.b_2.K(composerImpl)
        val joinSuccess = (uiState.value as GroupDetailUiState).joinSuccess
        composerImpl.R(735231267)
        // (dirty and 0x380) == 256 means onJoinSuccess changed. The EffectTask is rebuilt then, or
        // when uiState reports a change, so it always holds the current callback.
        val invalid = ((dirty and 0x380) == 256) or composerImpl.f(uiState)
        var remembered = composerImpl.G()
        if (invalid || remembered === W.l_2.a) {
            remembered = EffectTask(uiState, onJoinSuccess, null, 9)
            composerImpl.b0(remembered)
        }
        val joinEffect = remembered as Function2<*, *, *>
        composerImpl.p(false)
        W.K_2.d(composerImpl, joinSuccess, joinEffect)
        W.K_2.d(
            composerImpl,
            (uiState.value as GroupDetailUiState).errorMessage,
            EffectBlock(uiState, context, viewModel, null, 7)
        )
        val content = e0.h_2.b(2023357005, true, ScreenBodyLambda(contentState, uiState, viewModel, 1), composerImpl)
        val navigationIcon = e0.h_2.b(-1508442070, true, BackButtonLambda(3, onBackClick), composerImpl)
        val titleContent = GroupJoinSingletons.titleContent
        val bottomBar = e0.h_2.b(1290320497, true, StateContentLambda(uiState, 2), composerImpl)
        val companion = i0.l_2.a
        PageScaffold(
            content,
            false,
            false,
            navigationIcon,
            titleContent,
            bottomBar,
            false,
            0.0f,
            companion,
            false,
            composerImpl,
            100887558,
            710
        )
        // After a full run, the restart lambda receives companion in place of the modifier
        // argument; the skip path keeps the argument.
        resultModifier = companion
    }
    // Stores a restart lambda with the original arguments and changed value. Nothing is stored
    // when r() returns null.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = RecomposeLambda(groupInfo, onBackClick, onJoinSuccess, resultModifier, changed, 2)
    }
}

fun JoinGroupButton(
    enabled: Boolean,
    joining: Boolean,
    onClick: ActionRunner,
    modifier: i0.o_2,
    composer: W.m,
    changed: Int
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(-772989432)
    // dirty gets slots for enabled, joining and onClick only, so the modifier's slot bits come
    // solely from changed.
    val dirty = changed or (if (composerImpl.g(enabled)) 4 else 2) or
            (if (composerImpl.g(joining)) 32 else 16) or
            (if (composerImpl.h(onClick)) 256 else 128)
    if ((dirty and 0x16db) == 1170 && composerImpl.x()) {
        composerImpl.L()
    } else {
        val label = stringResource(StringKey.GroupChatPageJoinGroup, composerImpl, 6)
        // Clickable only while enabled and not already joining
        val clickable = enabled && !joining
        val fontSize = y0.c_2.I(16)
        val fontWeight = P0.s_2.f
        val cornerRadius = 25f
        val buttonModifier = androidx.compose.foundation.layout.d_2.c(
            androidx.compose.foundation.layout.d_2.b(modifier, 1.0f),
            50f
        )
        composerImpl.R(-1794989268)
        // The masks 0xe, 0x70 and 0x380 test the changed markers 4, 32 and 256 of enabled, joining
        // and onClick. Any one of them rebuilds the ClickIfEnabled handler.
        val invalid = ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32) or ((dirty and 0x380) == 256)
        var remembered = composerImpl.G()
        if (invalid || remembered === W.l_2.a) {
            remembered = ClickIfEnabled(enabled, joining, onClick, 1)
            composerImpl.b0(remembered)
        }
        val onButtonClick = remembered as Function0<*>
        composerImpl.p(false)
        // The flags shift joining's slot: dirty and 0x70, shifted left by 6, lands in 0x1c00. That
        // is the slot of PrimaryButton's fourth argument, joining; for example 32 becomes 2048.
        PrimaryButton(
            label,
            onButtonClick,
            buttonModifier,
            joining,
            clickable,
            fontSize,
            fontWeight,
            cornerRadius,
            null,
            null,
            false,
            null,
            composerImpl,
            ((dirty shl 6) and 0x1c00) or 0xdb0000,
            0,
            3840
        )
    }
    val scope = composerImpl.r()
    if (scope != null) {
        // A restart re-runs this function through ActionButtonContent variant 0 with the original
        // arguments.
        scope.d = ActionButtonContent(enabled, joining, onClick, modifier, changed, 0)
    }
}
