/*
 * Builds the ShareProject bottom sheet from a modal: ShareProjectSheet reads the navigation-bar
 * inset, wires a single dismiss lambda and hands both to ShareSheetContent. That content stacks a
 * scrolling column of title and share panel under a close button. The inset arrives as a State, so
 * the padding follows later inset changes.
 */
package app.daldenix.link

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ProjectSharePanel

/**
 * Content of the ShareProject sheet: the "Share" title, the invite section (ProjectSharePanel) for the project
 * [logoUrl] names, and a close button in the top-end corner that runs [onAction].
 */
@Composable
fun ColumnScope.ShareSheetContent(
    onAction: () -> Unit,
    bottomInset: State<Dp>,
    logoUrl: String,
) {
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // Keeps the content above the inset, with at least 24dp below it.
        val bottomPadding = maxOf(24.dp, bottomInset.value + 20.dp)
        // The padding comes after verticalScroll, so the bottom gap sits at the end of the
        // scrolled content, not as a fixed margin.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = bottomPadding)
        ) {
            Text(
                text = stringResource(StringKey.MyDaldeNixViewShare),
                modifier = Modifier.fillMaxWidth().padding(16.dp, 16.dp, 16.dp, 8.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // The panel's own 8dp top padding plus the title's 8dp bottom padding leaves 16dp
            // between them.
            ProjectSharePanel(logoUrl, Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 8.dp))
        }
        // Declared after the Column inside the Box, so the button is drawn over the scrolling
        // content and stays pinned top-end.
        IconButton(
            onClick = onAction,
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 16.dp, end = 16.dp).size(36.dp)
        ) {
            Icon(painterResource(R.drawable.ic_close_2), "Close", Modifier.size(20.dp), tint = Color.Black)
        }
    }
}

/** The ShareProject modal: ShareSheetContent in a bottom sheet; closing it runs the modal's onDismiss and clears it. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ShareProjectSheet(modal: app.modal.ShareProject) {
    // The modal's callback runs before the modal is cleared; the sheet's dismiss and the close
    // button share this one lambda.
    val onDismiss = { modal.callbacks.onDismiss(); app.modal.ModalManager.clearModal() }
    val bottomInset = androidx.compose.runtime.rememberUpdatedState(
        androidx.compose.foundation.layout.WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    )
    com.selvedex.macaron.ui.components.CommonBottomSheetWithScope(onDismiss) { _, _ ->
        ShareSheetContent(onDismiss, bottomInset, modal.projectId)
    }
}
