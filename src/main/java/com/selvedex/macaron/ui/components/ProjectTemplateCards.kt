/*
 * Renders project-template cards in Compose. renderProjectTemplate collects the template's
 * creation-state flow and merges it with the server fields of ProjectTemplateInfo into one
 * CategoryComponents value. It then draws either renderTemplateIconCard or renderEmptyPlaceholder.
 * renderActionButton and renderPasscodeCard draw a clickable card and a count-plus-label column
 * from the values passed in. Each function opens a restart group, and when the composer returns a
 * scope it stores a lambda holding its own arguments, so that scope can be recomposed alone. Every
 * start call on the GroupComposer needs its matching end, in the same order, on every branch.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2
import androidx.compose.ui.node.j_2
import cards.ProjectCardContentLambda
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationState
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import composables.ComposableLambdaFactory
import app.home.banner.ClickActionHandler
import font.FontWeights
import graphics.ColorPalette
import graphics.ColorUtils
import app.coroutines.HashCombiner
import layout.Arrangements
import layout.ColumnPolicies
import runtime.ComposeRemember
import runtime.ComposeSlotEmpty
import runtime.ComposeUtils
import runtime.ComposerHandle
import runtime.GroupComposer
import app.auth.ScreenContentLambda
import shape.CornerRadii
import app.templates.ui.TemplateScreenLambda
import app.theme.ComposeTextColor
import ui.AlignmentDefaults
import app.compose.ui.Materializer
import app.compose.ui.Modifier2
import app.compose.ui.ModifierCompanion
import unit.ComposeTextSize

/**
 * 项目模板卡片组件
 */
object ProjectTemplateCards {

    /**
     * Draws a clickable card for a CategoryComponents state and a user count. The click handler is
     * cached in a slot and rebuilt only when its inputs change.
     */
    @JvmStatic
    fun renderActionButton(
        state: CategoryComponents,
        userCount: Long,
        action: ComponentClickAction,
        onAction: ClickActionHandler,
        modifier: Modifier2,
        composer: ComposerHandle,
        phaseKey: Int
    ) {
        val c = composer as GroupComposer
        c.startRestartGroup(723095887)
        // Each parameter gets its own bit slot: state 4/2, userCount 32/16, action 256/128,
        // onAction 2048/1024, and the constant 24576 fills the modifier slots. For example, when
        // only userCount changed, that slot reads 32 instead of 16, so the masked value is no
        // longer 9362 and the body runs again.
        val changed = phaseKey or (if (c.changed(state)) 4 else 2) or (if (c.changedLong(userCount)) 32 else 16) or (if (c.changedInstance(action)) 256 else 128) or (if (c.changedInstance(onAction)) 2048 else 1024) or 24576
        val restartModifier: Modifier2
        // The body is skipped only when every masked slot reads "unchanged" (2+16+128+1024+8192 =
        // 9362) and the composer reports it is skipping.
        if (((changed and 46811) != 9362 || !c.isSkipping())) {
            val companion = ModifierCompanion.instance
            val buttonMod = d_2.c(d_2.b(companion, 1f), 34)

            // Clicks are enabled for the initial, error and success states, and disabled while
            // progress is shown, for the ready instance and for the loading instance.
            val isEnabled = when (state) {
                is InitialState, ImageLoadingPlaceholderState.errorInstance, ImageLoadingPlaceholderState.successInstance -> true
                is ProgressState, ReadyState.instance, ImageLoadingPlaceholderState.loadingInstance -> false
            }

            c.startReplaceGroup(-879872050)
            // Only the onAction (2048), state (4) and action (256) slots are tested here. A change
            // in userCount alone therefore reuses the cached handler.
            val callbackChanged =
                ((changed and 7168) == 2048) or ((changed and 14) == 4) or ((changed and 896) == 256)
            var next = c.nextSlot()
            // The handler is also built on first composition, when the slot still holds the empty
            // marker.
            if (callbackChanged || next === ComposeSlotEmpty.empty) {
                next = ClickActionHandler(
                    state,
                    action,
                    onAction,
                    18
                )
                c.updateValue(next)
            }
            // The cast assumes the slot holds the handler written above. A slot filled with any
            // other type would throw here.
            val onClickAction = next as () -> Unit
            c.end(false)

            val cardClickable = c_2.c(
                buttonMod,
                isEnabled,
                null,
                onClickAction,
                6
            )

            N0_2.c(
                cardClickable,
                CornerRadii.rounded(17),
                N0_2.i(
                    ColorPalette.containerColor,
                    c,
                    6
                ),
                N0_2.j(
                    0,
                    62
                ),
                null,
                ComposableLambdaFactory.create(
                    -189529663,
                    true,
                    ProjectCardContent(state, userCount),
                    c
                ),
                c,
                196608,
                16
            )
            // After a full recomposition the restart lambda receives the bare companion modifier.
            // After a skip it receives the caller's modifier unchanged.
            restartModifier = companion
        } else {
            c.skipToGroupEnd()
            restartModifier = modifier
        }

        // endRestartGroup returns null when there is no scope to restart, so the lambda is
        // attached only when a scope exists.
        val endRestartGroup = c.endRestartGroup()
        endRestartGroup?.block = ActionButtonRestartLambda(
            state,
            userCount,
            action,
            onAction,
            restartModifier,
            phaseKey
        )
    }

    /**
     * 口令获取标签
     * 显示图标 + 数量 + 获取文案
     */
    @JvmStatic
    fun renderPasscodeCard(alreadyOwned: Boolean, count: Long, composer: ComposerHandle, changed: Int) {
        // Draws a centred column with two pixels of spacing: an icon, the count and a label. The
        // label asks to get the item or to get it again, depending on alreadyOwned.
        val c = composer as GroupComposer
        c.startRestartGroup(352381110)
        // alreadyOwned takes slot 4/2 and count takes slot 32/16. The mask 91 also covers bits 0
        // and 6 of the incoming flags, so those bits must be clear before a skip is allowed.
        val dirty = changed or (if (c.changedBoolean(alreadyOwned)) 4 else 2) or (if (c.changedLong(count)) 32 else 16)
        // The group is skipped only when the masked flags equal 18 (2 + 16), meaning both
        // arguments are unchanged, and the composer is skipping.
        if (((dirty and 91) != 18) || !c.isSkipping()) {
            val horizontalAlignment = AlignmentDefaults.centerHorizontally
            val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spaced(2), horizontalAlignment, c, 54)
            val compositeKeyHash = c.compoundKeyHash
            val localMap = c.currentCompositionLocalMap()
            val companion = ModifierCompanion.instance
            val materialized = Materializer.materialize(c, companion)
            val nodeFactory = j_2.b
            c.startReusableNode()
            // On first insertion a layout node is created; on later passes the existing node is
            // reused.
            if (c.inserting) {
                c.createNode(nodeFactory)
            } else {
                c.useNode()
            }
            // The measure policy, the composition locals, the key hash and the modifier are
            // written to the node in that order. The key hash is written only when inserting or
            // when the stored slot differs.
            ComposeUtils.setNodeValue(c, measurePolicy, j_2.e)
            ComposeUtils.setNodeValue(c, localMap, j_2.d)
            val setCompositeKeyHash = j_2.f
            if (c.inserting || c.nextSlot() != compositeKeyHash) {
                HashCombiner.updateCompositeKeyHash(compositeKeyHash, c, compositeKeyHash, setCompositeKeyHash)
            }
            ComposeUtils.setNodeValue(c, materialized, j_2.c)

            TemplateComponents.ImageIcon(
                R.drawable.pinecone_icon2,
                "\u674f\u4ec1\u56fe\u6807",
                d_2.g(companion, 16),
                null,
                false,
                c,
                432,
                24
            )
            // The count is shown as its decimal string in 15 sp text. For example, count 3 gives
            // "3".
            u1_2.a(
                count.toString(),
                null,
                ColorUtils.fromArgb(4280953385L),
                ComposeTextSize.sp(15),
                FontWeights.labelWeight,
                ComposeTextColor.labelFont,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                c,
                1772928,
                0,
                130962
            )
            // Each branch opens its own replace group key. Switching alreadyOwned therefore swaps
            // the label's group instead of patching it in place.
            val key = if (alreadyOwned) {
                c.startReplaceGroup(-1137007574)
                // An owned item shows the "get again" text; otherwise the plain "get" text is
                // shown.
                StringKey.PasscodeGetProjectCardGetAgain
            } else {
                c.startReplaceGroup(-1137005595)
                StringKey.PasscodeGetProjectCardGet
            }
            val label = stringResource(key, c, 6)
            c.end(false)
            u1_2.a(
                label,
                null,
                ColorUtils.fromArgb(4280953385L),
                ComposeTextSize.sp(15),
                FontWeights.labelWeight,
                ComposeTextColor.labelFont,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                c,
                1772928,
                0,
                130962
            )
            // Passing true closes the layout node opened by startReusableNode, not only a group.
            c.end(true)
        } else {
            c.skipToGroupEnd()
        }

        val result = c.endRestartGroup()
        if (result != null) {
            // The restart lambda takes the flags first and then the two values, an order that
            // differs from this function's parameters.
            result.block = BooleanLongContent(changed, alreadyOwned, count)
        }
    }

    /**
     * Tints a rounded card with the template's icon colour and hands the content to
     * TemplateScreenLambda. There is no skip check, so the body runs on every recomposition, and
     * the changed flags are only passed on to the restart lambda.
     */
    @JvmStatic
    fun renderTemplateIconCard(
        info: ProjectTemplateInfo,
        state: CategoryComponents,
        action: ComponentClickAction,
        onAction: ClickActionHandler,
        composer: ComposerHandle,
        changed: Int
    ) {
        val c = composer as GroupComposer
        c.startRestartGroup(-1177752247)
        val iconRgb = info.iconRgb
        // Each RGB channel, from 0 to 255, is scaled to a value from 0 to 1. For example, r = 128
        // becomes about 0.502. A missing iconRgb falls back to a fixed ARGB constant.
        val parsedColor = if (iconRgb != null) {
            ColorUtils.fromComponents(
                iconRgb.r / 255.0f,
                iconRgb.g / 255.0f,
                iconRgb.b / 255.0f,
                0.0f,
                24
            )
        } else {
            ColorUtils.fromArgb(4287407915L)
        }
        val modifier = d_2.b(ModifierCompanion.instance, 1f)
        val colors = N0_2.i(
            parsedColor,
            c,
            0
        )
        N0_2.c(
            modifier,
            CornerRadii.rounded(20),
            colors,
            N0_2.j(0, 62),
            null,
            ComposableLambdaFactory.create(
                971813051,
                true,
                TemplateScreenLambda(
                    5,
                    state,
                    info,
                    action,
                    onAction
                ),
                c
            ),
            c,
            196608,
            16
        )
        val result = c.endRestartGroup()
        if (result != null) {
            result.block = ScreenContentLambda(
                info,
                state,
                action,
                onAction,
                changed
            )
        }
    }


    /**
     * 项目模板卡片
     */
    @JvmStatic
    fun renderProjectTemplate(
        projectTemplateInfo: ProjectTemplateInfo,
        onOpenProject: (String) -> Unit,
        composer: ComposerHandle,
        phaseKey: Int
    ) {
        // Chooses which card a template shows from its local creation progress and its server
        // status, and wires up the click and open-project handlers.
        val c = composer as GroupComposer
        c.startRestartGroup(34173175)
        // The flow is looked up by projectTempId, so each template observes only its own creation
        // state, and that state starts as null.
        val creationState = ComposeUtils.collectAsState(
            ProjectTemplateCreationManager.shared.getCreationStateFlow(projectTemplateInfo.projectTempId),
            null,
            null,
            c,
            56,
            2
        )

        // The effect is keyed on the current creation-state value. Whenever that value changes,
        // the running effect is restarted with the same info and state holder.
        ComposeRemember.launchedEffect(
            c,
            creationState.value as ProjectTemplateCreationState?,
            ComposeLambdaHolder(
                projectTemplateInfo,
                creationState,
                null
            )
        )

        val value = creationState.value as ProjectTemplateCreationState?

        fun resolveCardState(): CategoryComponents {
            // The checks run in priority order: deleted, not installable, local creation state,
            // server status, and finally the default. The comparisons with true and false let a
            // null flag fall through to the next check.
            return if (projectTemplateInfo.isProjectTemplateDeleted == true) {
                // 模板已删除：显示占位空白
                ReadyState.instance
            } else if (projectTemplateInfo.canInstall == false) {
                ImageLoadingPlaceholderState.loadingInstance
            } else if (value != null) {
                // 创建状态
                when (value.status) {
                    // A null userHasThisProject counts as false here and in every other
                    // InitialState below.
                    ProjectTemplateCreationStatus.IDLE -> {
                        // 待命状态：使用服务器数据
                        InitialState(projectTemplateInfo.userHasThisProject ?: false)
                    }
                    ProjectTemplateCreationStatus.CREATING, ProjectTemplateCreationStatus.PROCESSING -> {
                        // The progress value is passed through exactly as the manager reported it.
                        ProgressState(value.progress)
                    }
                    ProjectTemplateCreationStatus.COMPLETED -> {
                        ImageLoadingPlaceholderState.successInstance
                    }
                    ProjectTemplateCreationStatus.FAILED -> {
                        ImageLoadingPlaceholderState.errorInstance
                    }
                    ProjectTemplateCreationStatus.CANCELLED -> {
                        // 取消：返回待命状态
                        InitialState(projectTemplateInfo.userHasThisProject ?: false)
                    }
                }
            } else {
                // 无本地状态，根据服务器数据判断
                val serverStatus = projectTemplateInfo.status
                // Server status is consulted only when no local creation state exists. For
                // example, with value null, canInstall null and status PAUSED, the card shows
                // ProgressState(0.95).
                if (serverStatus != null) {
                    when (serverStatus) {
                        ProjectStatus.PROCESSING -> {
                            // The server gives no progress figure, so processing shows a fixed
                            // midpoint of 0.5.
                            ProgressState(0.5)
                        }
                        ProjectStatus.CREATE_FAILED -> {
                            ImageLoadingPlaceholderState.errorInstance
                        }
                        ProjectStatus.PAUSED -> {
                            ProgressState(0.95)
                        }
                        ProjectStatus.NORMAL -> {
                            ImageLoadingPlaceholderState.successInstance
                        }
                        else -> {
                            // Any other server status returns to the initial state, as a missing
                            // status does.
                            InitialState(projectTemplateInfo.userHasThisProject ?: false)
                        }
                    }
                } else {
                    InitialState(projectTemplateInfo.userHasThisProject ?: false)
                }
            }
        }

        val components = resolveCardState()

        // Both ReadyState (deleted) and the loading instance (not installable) fall through to the
        // empty placeholder. Every other state draws the icon card.
        if (components !is ReadyState && components != ImageLoadingPlaceholderState.loadingInstance) {
            // The two branches use separate replace group keys, so switching between the icon card
            // and the placeholder replaces the content rather than reusing its slots.
            c.startReplaceGroup(692292426)
            renderTemplateIconCard(
                projectTemplateInfo,
                components,
                ComponentClickAction(11, projectTemplateInfo),
                ClickActionHandler(
                    projectTemplateInfo,
                    creationState,
                    onOpenProject,
                    17
                ),
                c,
                8
            )
            c.end(false)
        } else {
            c.startReplaceGroup(692199271)
            renderEmptyPlaceholder(c, 0)
            c.end(false)
        }
        val endRestartGroup = c.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = ProjectCardContentLambda(
                projectTemplateInfo,
                onOpenProject,
                phaseKey
            )
        }
    }

    @JvmStatic
    fun renderEmptyPlaceholder(composer: ComposerHandle, phaseKey: Int) {
        val c = composer as GroupComposer
        c.startRestartGroup(-1888789088)
        val companion = ModifierCompanion.instance
        // The companion is compared only when bits 1 to 3 of phaseKey are zero. Otherwise the
        // caller's flags are used as they are.
        val dirty = if ((phaseKey and 14) == 0) (if (c.changed(companion)) 4 else 2) or phaseKey else phaseKey
        // For example, phaseKey 0 with an unchanged companion gives dirty 2, and the mask 11
        // leaves 2, so the body is skipped if the composer allows it.
        if ((dirty and 11) != 2 || !c.isSkipping()) {
            N0_2.c(
                d_2.b(companion, 1f),
                CornerRadii.rounded(20),
                N0_2.i(
                    ColorUtils.fromArgb(4293519330L),
                    c,
                    6
                ),
                N0_2.j(0, 62),
                null,
                ComposableLambdaHolderL.content,
                c,
                196608,
                16
            )
        } else {
            c.skipToGroupEnd()
        }

        val result = c.endRestartGroup()
        if (result != null) {
            result.block = ScreenContentLambdaEmpty(phaseKey)
        }
    }
}
