/*
 * Draws either a version-history row or a generation status card, chosen by mode. The two
 * constructors fill the same fields with different meanings. In mode 0, modifierOrCloseClick holds
 * a Modifier and onRevertClick holds the revert action. In the status modes it holds the close
 * click, and onRevertClick holds the plain click. invoke casts subject and modifierOrCloseClick to
 * whatever the chosen branch needs.
 */
package app.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.VersionItem
import com.selvedex.macaron.shared.models.ProjectGenerationInfo
import com.selvedex.macaron.ui.components.ComponentClickAction
import com.selvedex.macaron.ui.components.ProjectGenerationCards
import com.selvedex.macaron.ui.components.ProjectGenerationCards2

class GenerationStatusLambda {
    private val mode: Int
    private val subject: Any
    private val enabled: Boolean
    private val isVisible: Boolean
    private val onRevertClick: () -> Unit
    private val modifierOrCloseClick: Any

    /**
     * Always sets mode 0, so invoke draws VersionHistoryItem. The changed argument is not stored.
     */
    constructor(
        item: VersionItem,
        enabled: Boolean,
        isVisible: Boolean,
        onRevertClick: () -> Unit,
        modifier: Modifier,
        changed: Int
    ) {
        mode = 0
        subject = item
        this.enabled = enabled
        this.isVisible = isVisible
        this.onRevertClick = onRevertClick
        modifierOrCloseClick = modifier
    }

    /**
     * The caller supplies mode, which should be nonzero. With 0, invoke would cast the
     * ProjectGenerationInfo to VersionItem and fail.
     */
    constructor(
        status: ProjectGenerationInfo,
        enabled: Boolean,
        onCloseClick: () -> Unit,
        onClick: () -> Unit,
        isVisible: Boolean,
        changed: Int,
        mode: Int
    ) {
        this.mode = mode
        subject = status
        this.enabled = enabled
        modifierOrCloseClick = onCloseClick
        // The onClick action is stored as onRevertClick, and StatusCard receives it as its fourth
        // argument.
        onRevertClick = onClick
        this.isVisible = isVisible
    }

    @Composable
    operator fun invoke() {
        // Mode 1 uses ProjectGenerationCards. Any other nonzero mode, for example 2, uses
        // ProjectGenerationCards2.
        when (mode) {
            0 -> VersionHistoryUi.VersionHistoryItem(
                subject as VersionItem,
                enabled,
                isVisible,
                onRevertClick,
                modifierOrCloseClick as Modifier
            )

            1 -> ProjectGenerationCards.StatusCard(
                subject as ProjectGenerationInfo,
                enabled,
                modifierOrCloseClick as ComponentClickAction,
                onRevertClick,
                isVisible
            )

            else -> ProjectGenerationCards2.StatusCard(
                subject as ProjectGenerationInfo,
                enabled,
                modifierOrCloseClick as ComponentClickAction,
                onRevertClick,
                isVisible
            )
        }
    }
}
