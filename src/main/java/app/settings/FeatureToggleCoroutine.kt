/*
 * Applies one developer-settings action chosen by index. Indexes 1 to 3 turn off developer mode,
 * project-list feedback or forced beginner mode, 4 and 5 turn the last two back on, and any other
 * index reads all three flags into the UI state. Each write stores the boolean in preferences
 * first, then mirrors it into mutableUiState. If setBool throws, the UI flag stays as it was and
 * the error field gets a message built from the exception. Developer mode can only be disabled
 * here.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.utils.FeatureToggle
import kotlinx.coroutines.launch

fun featureToggleCoroutine(viewModel: DevSettingsPrefsViewModel, index: Int) {
    when (index) {
        0 -> {
            // Loads the current toggle states
            viewModel.viewModelScope.launch {
                // Index 6 falls to the else branch, as any value outside 0 to 5 would.
                featureToggleCoroutine(viewModel = viewModel, index = 6)
            }
        }
        1 -> {
            try {
                viewModel.preferences.setBool("com.macaron.isDeveloperModeEnabled", false)
                // copy keeps every other field unchanged, so an earlier error message is not
                // cleared on success.
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isDeveloperModeEnabled = false)
                println("✅ Developer mode disabled from settings")
            } catch (e: Exception) {
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = "禁用开发者模式失败: ${e.message}")
            }
        }
        2 -> {
            try {
                viewModel.preferences.setBool("com.macaron.isProjectListMenuFeedbackEnabled", false)
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isFeedbackEnabled = false)
                println("✅ Project list menu feedback disabled from settings")
            } catch (e: Exception) {
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = "禁用项目列表菜单反馈功能失败: ${e.message}")
            }
        }
        3 -> {
            try {
                // This key string must match the one in the enable branch, or disabling and
                // enabling would touch different preferences.
                viewModel.preferences.setBool("com.macaron.isForceBeginnermodeEnabled", false)
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isForceBeginnerModeEnabled = false)
                println("✅ Force beginner mode disabled from settings")
            } catch (e: Exception) {
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = "禁用强制新手问卷模式失败: ${e.message}")
            }
        }
        4 -> {
            try {
                viewModel.preferences.setBool("com.macaron.isProjectListMenuFeedbackEnabled", true)
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isFeedbackEnabled = true)
                println("✅ Project list menu feedback enabled from settings")
            } catch (e: Exception) {
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = "启用项目列表菜单反馈功能失败: ${e.message}")
            }
        }
        5 -> {
            try {
                viewModel.preferences.setBool("com.macaron.isForceBeginnermodeEnabled", true)
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isForceBeginnerModeEnabled = true)
                println("✅ Force beginner mode enabled from settings")
            } catch (e: Exception) {
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = "启用强制新手问卷模式失败: ${e.message}")
            }
        }
        else -> {
            try {
                // The load reads through FeatureToggle rather than viewModel.preferences.
                val isDeveloperModeEnabled = FeatureToggle.isDeveloperModeEnabled()
                val isProjectListMenuFeedbackEnabled = FeatureToggle.isProjectListMenuFeedbackEnabled()
                val isForceBeginnermodeEnabled = FeatureToggle.isForceBeginnermodeEnabled()
                // A single copy updates all three flags together and leaves error and other fields
                // as they were.
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isDeveloperModeEnabled = isDeveloperModeEnabled, isFeedbackEnabled = isProjectListMenuFeedbackEnabled, isForceBeginnerModeEnabled = isForceBeginnermodeEnabled)
            } catch (e: Exception) {
                // On failure all three flags keep their previous values.
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = "加载开发者模式状态失败: ${e.message}")
            }
        }
    }
}
