/*
 * Holds one immutable snapshot of the project list screen. The snapshot covers the loading and
 * error flags, the two item lists, the current selection and its frame, the available actions, and
 * account data such as the coin amount and the subscription. Equality, hashing and the text form
 * are written out by hand over all eleven constructor fields. Hashing and the text form also carry
 * a fixed false in a slot named showBanner, which no field backs.
 */
package app.home

import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.SelectedItemFrame

internal class ProjectListUiState(
    val isFirstLoading: Boolean,
    val loadDataErrorMessage: String?,
    val sharedWithMeItems: List<AppItemData>,
    val usedProjectItems: List<AppItemData>,
    val selectedProject: AppItemData?,
    val selectedItemFrame: SelectedItemFrame?,
    val availableActions: List<ProjectAction?>,
    val isEditLoading: Boolean,
    val coinAmount: Int,
    val isSubscribed: Boolean,
    val showDeleteConfirmDialog: Boolean
) {
    /**
     * Two states are equal when every field matches. The lists use List equality, so separate list
     * instances with the same elements in the same order count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProjectListUiState) return false
        return isFirstLoading == other.isFirstLoading &&
                loadDataErrorMessage == other.loadDataErrorMessage &&
                sharedWithMeItems == other.sharedWithMeItems &&
                usedProjectItems == other.usedProjectItems &&
                selectedProject == other.selectedProject &&
                selectedItemFrame == other.selectedItemFrame &&
                availableActions == other.availableActions &&
                isEditLoading == other.isEditLoading &&
                coinAmount == other.coinAmount &&
                isSubscribed == other.isSubscribed &&
                showDeleteConfirmDialog == other.showDeleteConfirmDialog
    }

    /**
     * Folds each field into the result by multiplying by 31 and adding the field's hash, in
     * declaration order, with the constant slot placed between coinAmount and isSubscribed.
     * Nullable fields add 0 when null. The constant slot is the same for every instance, so states
     * that are equal under equals still hash alike.
     */
    override fun hashCode(): Int {
        var result = isFirstLoading.hashCode()
        result = result * 31 + (loadDataErrorMessage?.hashCode() ?: 0)
        result = result * 31 + sharedWithMeItems.hashCode()
        result = result * 31 + usedProjectItems.hashCode()
        result = result * 31 + (selectedProject?.hashCode() ?: 0)
        result = result * 31 + (selectedItemFrame?.hashCode() ?: 0)
        result = result * 31 + availableActions.hashCode()
        result = result * 31 + isEditLoading.hashCode()
        result = result * 31 + coinAmount.hashCode()
        // showBanner is always false
        result = result * 31 + false.hashCode()
        result = result * 31 + isSubscribed.hashCode()
        result = result * 31 + showDeleteConfirmDialog.hashCode()
        return result
    }

    /**
     * Prints the fields in hash order, with showBanner=false between coinAmount and isSubscribed.
     */
    override fun toString(): String =
        "ProjectListUiState(isFirstLoading=$isFirstLoading, loadDataErrorMessage=$loadDataErrorMessage, " +
                "sharedWithMeItems=$sharedWithMeItems, usedProjectItems=$usedProjectItems, " +
                "selectedProject=$selectedProject, selectedItemFrame=$selectedItemFrame, " +
                "availableActions=$availableActions, isEditLoading=$isEditLoading, coinAmount=$coinAmount, " +
                "showBanner=false, isSubscribed=$isSubscribed, showDeleteConfirmDialog=$showDeleteConfirmDialog)"
}
