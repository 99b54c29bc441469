/*
 * Folds changes from three sources, picked by action code, into the overlay view model: 0 takes a
 * project state, 1 takes a web loading state, and any other code takes a loading flag. The first
 * two paths store the value on the view model and then call updateOverlayMode. The flag path
 * instead rewrites the retry button's text and enabled state. Values arrive as Any? and are cast,
 * so a value of the wrong type fails.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

class OverlayStateHandler(
    private val viewModel: OverlayViewModel,
    private val action: Int
) : (kotlin.Any?) -> Unit {
    
    override fun invoke(p1: kotlin.Any?): Unit = when (action) {
        0 -> {
            // Project state changed
            val projectState = p1 as ProjectState?
            
            Log.d("OverlayViewModel", "Project state changed: ${projectState?.javaClass?.simpleName}")
            viewModel.currentProjectState = projectState
            
            // 清除連接中狀態的時間戳（當狀態變為loaded、idle或disconnected時）
            if (projectState != null && 
                projectState !is ConnectingState && 
                projectState !is ErrorState2 && 
                projectState !is LoadingProjectState) {
                // IdleState may carry a null label, in which case nothing is removed.
                projectState.label?.let { projectId ->
                    val timestampKey = "project_connecting_${projectId}_timestamp"
                    viewModel.storageManager.remove(timestampKey)
                    Log.d("OverlayViewModel", "Cleared connecting timestamp for project: $projectId")
                }
            }
            
            viewModel.updateOverlayMode()
            Unit
        }
        1 -> {
            // Web loading state changed
            val webLoadingState = p1 as WebBrowserLoadingState
            
            Log.d("OverlayViewModel", "Web state changed: ${webLoadingState.name}")
            viewModel.currentLoadingState = webLoadingState
            viewModel.updateOverlayMode()
            Unit
        }
        else -> {
            // Loading state changed
            val isLoading = p1 as Boolean
            
            viewModel._isLoading.value = isLoading
            
            // 更新retry按鈕的加載狀態
            // 如果正在加載，顯示"Loading..."並禁用按鈕；如果加載完成，顯示重試並啟用按鈕
            val currentButtons = viewModel.overlayState.buttons
            // Buttons are matched by the text "Retry" or "Loading...", or by the two texts below
            // in the app's language. All other buttons pass through unchanged.
            val updatedButtons = currentButtons.map { button ->
                if (button.text == "Retry" || button.text == "Loading..." ||
                    button.text == StringManager.getString(StringKey.MyDaldeNixViewRetry) ||
                    button.text == StringManager.getString(StringKey.WebAppBrowserLoading)) {
                    // 如果是retry按鈕，根據加載狀態更新
                    val buttonText = if (isLoading) {
                        StringManager.getString(StringKey.WebAppBrowserLoading)
                    } else {
                        StringManager.getString(StringKey.MyDaldeNixViewRetry)
                    }
                    // For example, a Retry button gets the localized loading text with isEnabled
                    // false while isLoading is true, then the localized retry text with isEnabled
                    // true once it turns false.
                    button.copy(
                        text = buttonText,
                        isEnabled = !isLoading
                    )
                } else {
                    button
                }
            }
            
            // 只在按鈕狀態實際改變時才更新，避免不必要的狀態更新
            if (updatedButtons != viewModel.overlayState.buttons) {
                // List equality compares the buttons one by one, so a flag that leaves every
                // button unchanged triggers no state update.
                viewModel.setOverlayState(viewModel.overlayState.copy(buttons = updatedButtons))
            }
            Unit
        }
    }
}
