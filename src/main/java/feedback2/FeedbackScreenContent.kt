/*
 * Draws the feedback screen body inside a scaffold's content slot, which supplies the padding
 * argument. It builds three nested layout nodes by hand: a root box with a tinted background, a
 * column holding a 137 dp header, and a rounded card that takes the rest of the height. The card
 * shows the submitted screens once submissionState is FeedbackSubmitted, and the feedback form
 * wired to the stored callbacks otherwise. When showLoadingOverlay is true, a loading overlay is
 * added last, directly inside the root box. Each startReusableNode is closed by a matching
 * endNode, so the call order decides the nesting.
 */
package feedback2

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.selvedex.macaron.ui.components.FeedbackForm
import com.selvedex.macaron.ui.components.FeedbackSubmittedScreens
import com.selvedex.macaron.ui.components.LoadingOverlay

/**
 * Holds the screen state and callbacks, so the scaffold can call invoke with only the padding, the
 * composer and the change flags.
 */
class FeedbackScreenContent(private val showLoadingOverlay: Boolean, private val uiState: FeedbackUiState, private val onDescriptionChange: (String) -> Unit, private val onEmailChange: (String) -> Unit, private val onRatingChange: (Int) -> Unit, private val onSubmit: FeedbackSubmitAction, private val onImagesSelected: (List<ImagePickerResult>) -> Unit, private val onPhotoAdded: (Uri) -> Unit, private val onPhotoRemoved: (Int) -> Unit, private val getImageUploadStatus: (Uri) -> ImageUploadStatus) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        var dirty: Int;
        // When the caller passed no change information for paddingValues (its bits under mask 14
        // are zero), the composer is asked instead: 4 marks the padding as changed, 2 as
        // unchanged. For example, changed 0 with the same padding gives dirty 2.
        if ((changed and 14) == 0) {
            dirty = changed or (if (composer.changed(paddingValues)) 4 else 2);
        } else {
            dirty = changed;
        }
        // The body is skipped only when the masked bits equal 18 and the composer allows skipping.
        // With dirty 2, the mask gives 2 and 91 = 2, so the body still composes.
        if ((dirty and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd();
        } else {
            val direction = composer.consume(LocalLayoutDirection);
            // Only top, start and end come from the scaffold padding. The bottom comes from the
            // keyboard inset below, so the scaffold's bottom padding is never applied.
            val top = paddingValues.calculateTopPadding();
            val start = paddingValues.calculateStartPadding(direction);
            val end = paddingValues.calculateEndPadding(direction);
            val fillMaxSize = Modifier.fillMaxSize();
            val rectangle = RectangleShape;
            val paddedModifier = fillMaxSize.background(Color(0xFFFEEAE3), rectangle).padding(start = start, top = top, end = end);
            // Keeps the content above the soft keyboard.
            val rootModifier = paddedModifier.padding(bottom = WindowInsetsHolder.current(composer, 0).ime.asPaddingValues(composer, 0).calculateBottomPadding());
            val topStart = Alignment.TopStart;
            val rootPolicy = maybeCachedBoxMeasurePolicy(topStart, false);
            val rootKeyHash = composer.compoundKeyHash;
            val rootLocals = composer.currentCompositionLocalMap;
            val rootMaterialized = composer.materializeModifier(rootModifier);
            val nodeFactory = ComposeUiNode.Constructor;
            // A new node is created only on first composition. Otherwise the existing node is
            // reused, and only its properties are set below.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy;
            Updater<ComposeUiNode>(composer).set(rootPolicy, setMeasurePolicy);
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals;
            Updater<ComposeUiNode>(composer).set(rootLocals, setLocals);
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash;
            // The key hash is written to the node only when the node is new or the remembered hash
            // differs. This avoids a redundant update on every recomposition.
            if (composer.inserting || composer.rememberedValue() != rootKeyHash) {
                composer.updateRememberedValue(rootKeyHash);
                composer.apply(rootKeyHash, setKeyHash);
            }
            val setModifier = ComposeUiNode.SetModifier;
            Updater<ComposeUiNode>(composer).set(rootMaterialized, setModifier);

            // This column sits inside the root box and stacks the header and the card from the
            // top.
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0);
            val columnKeyHash = composer.compoundKeyHash;
            val columnLocals = composer.currentCompositionLocalMap;
            val columnMaterialized = composer.materializeModifier(fillMaxSize);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy);
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocals);
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash);
                composer.apply(columnKeyHash, setKeyHash);
            }
            Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier);

            FeedbackHeader(Modifier.fillMaxWidth().height(137.dp), composer, 6);
            // weight(1f) gives the card all the column height left after the 137 dp header. Only
            // the card's top corners are rounded.
            val cardModifier = ColumnScopeInstance.run { Modifier.fillMaxWidth().weight(1f) }
                .background(Color(0xFFFFFDF7), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp));
            val cardPolicy = maybeCachedBoxMeasurePolicy(topStart, false);
            val cardKeyHash = composer.compoundKeyHash;
            val cardLocals = composer.currentCompositionLocalMap;
            val cardMaterialized = composer.materializeModifier(cardModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Updater<ComposeUiNode>(composer).set(cardPolicy, setMeasurePolicy);
            Updater<ComposeUiNode>(composer).set(cardLocals, setLocals);
            if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
                composer.updateRememberedValue(cardKeyHash);
                composer.apply(cardKeyHash, setKeyHash);
            }
            Updater<ComposeUiNode>(composer).set(cardMaterialized, setModifier);

            // Separate replace-group keys keep the two branches in different slot groups.
            // Switching from the form to the submitted screens therefore replaces the form's slots
            // instead of reusing them.
            if (uiState.submissionState is FeedbackSubmitted) {
                composer.startReplaceGroup(-1284678139);
                FeedbackSubmittedScreens(fillMaxSize.padding(16.dp), composer, 6);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1284355088);

                // Each of these three callbacks is wrapped in a remembered lambda. The lambda is
                // rebuilt only when composer.changed reports a new callback, so FeedbackForm gets
                // the same lambda instance across recompositions.
                composer.startReplaceGroup(-734150893);
                val photoAddedChanged = composer.changed(onPhotoAdded);
                var photoAdded = composer.rememberedValue();
                if (photoAddedChanged || photoAdded === Composer.Empty) {
                    photoAdded = { uri: Uri -> onPhotoAdded(uri) };
                    composer.updateRememberedValue(photoAdded);
                }
                val photoAddedHandler = photoAdded as (Uri) -> Unit;
                composer.endReplaceGroup();

                composer.startReplaceGroup(-734144332);
                val photoRemovedChanged = composer.changed(onPhotoRemoved);
                var photoRemoved = composer.rememberedValue();
                if (photoRemovedChanged || photoRemoved === Composer.Empty) {
                    photoRemoved = { index: Int -> onPhotoRemoved(index) };
                    composer.updateRememberedValue(photoRemoved);
                }
                val photoRemovedHandler = photoRemoved as (Int) -> Unit;
                composer.endReplaceGroup();

                composer.startReplaceGroup(-734137740);
                val uploadStatusChanged = composer.changed(getImageUploadStatus);
                var uploadStatus = composer.rememberedValue();
                if (uploadStatusChanged || uploadStatus === Composer.Empty) {
                    uploadStatus = { uri: Uri -> getImageUploadStatus(uri) };
                    composer.updateRememberedValue(uploadStatus);
                }
                val uploadStatusHandler = uploadStatus as (Uri) -> ImageUploadStatus;
                composer.endReplaceGroup();

                // The text, email, rating, submit and image-picker callbacks are passed as
                // received, without wrapping. The form fills the card.
                FeedbackForm(uiState, onDescriptionChange, onEmailChange, onRatingChange, onSubmit, onImagesSelected, photoAddedHandler, photoRemovedHandler, uploadStatusHandler, fillMaxSize, composer, 805306376);
                composer.endReplaceGroup();
            }
            // These two calls close the card and then the column. The overlay below therefore
            // becomes a direct child of the root box and can cover both the header and the card.
            composer.endNode();
            composer.endNode();
            // This group wraps the condition so the root's slot layout stays aligned whether or
            // not the overlay is shown. zIndex 1000 draws the overlay above the column, with a 30%
            // black tint.
            composer.startReplaceGroup(-99961742);
            if (showLoadingOverlay) {
                LoadingOverlay(fillMaxSize.zIndex(1000f).background(Color.Black.copy(alpha = 0.3f), rectangle), composer, 54);
            }
            composer.endReplaceGroup();
            // Closes the root box, the last of the three open nodes.
            composer.endNode();
        }
    }
}
