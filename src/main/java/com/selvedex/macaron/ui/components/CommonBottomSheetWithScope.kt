package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/**
 * A modal bottom sheet whose content gets the sheet state and a coroutine scope, so it can hide
 * the sheet (sheetState.hide() in scope) before it dismisses it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonBottomSheetWithScope(
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.(SheetState, CoroutineScope) -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = Color(0xFFFFFDF7)
    ) {
        content(sheetState, scope)
    }
}
