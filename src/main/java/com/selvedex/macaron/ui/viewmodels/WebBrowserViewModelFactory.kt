/*
 * Creates the web browser screen's ViewModels for ViewModelProvider, with the private kind
 * choosing what is built. The constructor taking a WebBrowserViewModel builds an OverlayViewModel,
 * and the other builds a WebBrowserViewModel from optional AppItemData. create throws
 * IllegalArgumentException when the requested class is not assignable from the class that kind
 * produces.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.macaron.shared.models.AppItemData

/**
 * ViewModel工厂类
 * 用于创建带有projectId参数的OverlayViewModel或WebBrowserViewModel实例
 */
class WebBrowserViewModelFactory private constructor(
    private val kind: Int, // 0 = OverlayViewModel, 1 = WebBrowserViewModel
    private val viewModel: Any?, // WebBrowserViewModel for kind 0, AppItemData for kind 1
    private val projectId: String?
) : ViewModelProvider.Factory {

    constructor(webBrowserViewModel: WebBrowserViewModel, projectId: String?) : this(0, webBrowserViewModel, projectId)
    /**
     * With every parameter defaulted, this also serves as the no-argument constructor, giving a
     * factory that builds a WebBrowserViewModel with a null item and null id.
     */
    constructor(
        appItemData: AppItemData? = null,
        projectId: String? = null
    ) : this(1, appItemData, projectId)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (kind == 0) {
            if (modelClass.isAssignableFrom(OverlayViewModel::class.java)) {
                return OverlayViewModel(viewModel as WebBrowserViewModel, projectId) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        if (modelClass.isAssignableFrom(WebBrowserViewModel::class.java)) {
            return WebBrowserViewModel(viewModel as AppItemData?, projectId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
