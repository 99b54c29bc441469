/*
 * Wraps a downstream collector: mode 0 filters sets before forwarding them, and any other mode
 * maps a set to pages through pagesForProjects and forwards the result.
 */
package com.selvedex.macaron.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class SetMappingCollector(
    private val downstream: FlowCollector<Any?>,
    val viewModel: ProjectListViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                value as Set<*>
                // 列表为空时总是转发，否则只转发非空集合
                if (viewModel.usedProjects.value.isEmpty() || value.isNotEmpty()) {
                    downstream.emit(value)
                }
            }
            else -> {
                val pages = viewModel.pagesForProjects(value as Set<*>)
                downstream.emit(pages)
            }
        }
    }
}
