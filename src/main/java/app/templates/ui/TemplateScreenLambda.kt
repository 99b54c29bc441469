/*
 * Renders one of six Compose UI fragments, chosen by an integer kind: a padded sheet list, top bar
 * actions with a balance chip and a menu, an aspect-fitted image preview with a loading
 * placeholder, a photo preview above an intent bar, a project list item, and a template card. Each
 * call gets a receiver scope, the composer and change flags, and reads its inputs from four
 * untyped captured slots whose types depend on kind. Most branches build layout nodes by hand with
 * the same steps: start a reusable node, create or reuse it, set its measure policy, composition
 * locals, key hash and modifier, emit the children, then end the node. Each branch first checks
 * the change flags and skips its whole group when nothing changed and the composer allows
 * skipping.
 */
package app.templates.ui

import android.net.Uri
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import app.home.banner.ClickActionHandler
import border.BorderKt
import callbacks.ComposableLambda3
import app.ui.compose.ChatListActions
import app.ui.compose.ChatListDropdownContent
import app.ui.compose.ChatScreenAction
import app.ui.compose.ComposableLambdas
import app.ui.compose.IntentPanel
import app.ui.compose.ProjectSelectHandler
import app.ui.compose.SubmitTextHandler
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.ComponentClickAction
import com.selvedex.macaron.ui.components.ComposeGroupHelpers
import com.selvedex.macaron.ui.components.ProjectTemplateCards
import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle
import com.selvedex.macaron.ui.viewmodels.ChatListUiState
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import composables.ListComposables
import composition.ComposableLambdaKt
import draw.ClipKt
import graphics.Color
import graphics.ColorKt
import app.home.HomeScreenComponents
import app.home.ProjectListUiState
import image.AsyncImageKt
import app.chat.intent.ComposeActionLambda
import intent.IntentCallbacks
import intent.PhotoIntentBarKt
import kotlinx.coroutines.CoroutineScope
import layouts.Arrangement
import layouts.BoxKt
import layouts.ColumnKt
import layouts.ColumnScope
import layouts.PaddingValues
import layouts.PaddingValuesImpl
import layouts.RowKt
import layouts.RowScope
import layouts.SpacerKt
import layouts.UnionInsets
import layouts.WindowInsetsHolder
import app.projectlist.LazyItemScope
import app.navigation.ContextCallbackLambda
import app.navigation.ImageViewParams
import outlined.ComposerOutlines
import runtime.Composer
import runtime.ComposerImpl
import runtime.MutableState
import runtime.State
import runtime.Updater
import shapes.RoundedCornerShapeKt
import text.FontWeight
import textunit.TextUnitKt
import theme.AppFonts
import topbar.TopBarLambda
import app.compose.ui.Alignment
import ui.ComposedModifierKt
import ui.Modifier
import ui.density.Dp

/**
 * One class serves several composable lambdas: kind selects the branch inside invoke, and the four
 * slots hold that branch's captured values. A slot of the wrong type for its kind fails with a
 * ClassCastException on the first cast.
 */
class TemplateScreenLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : ComposableLambda3 {
    /**
     * p1 is the receiver scope, p2 the composer and p3 the change flags as a boxed number. The
     * result is always Unit, because every branch only emits UI.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // Bottom sheet content: a padded list
            0 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the flags masked with 0x51 equal 16 and the composer is skipping, the
                // output from the previous composition is kept as it is and nothing below runs.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Fills the sheet's width with 20 of padding on every side, so list items
                    // never touch the sheet edges.
                    val modifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    val spacing = 20f
                    val contentPadding = PaddingValuesImpl(spacing, spacing, spacing, spacing)
                    val items = first as List<*>
                    val scope = second as CoroutineScope
                    val sheetState = third as SheetState
                    val clickAction = fourth as ComponentClickAction
                    // Item content comes from ComposeActionLambda with selector 2, which receives
                    // this branch's four captured values. The trailing integers are passed through
                    // unchanged.
                    ListComposables.LazyColumn(
                        modifier, null, contentPadding, false, null, null, null, false,
                        ComposeActionLambda(2, items, scope, sheetState, clickAction), composer,
                        390, 250,
                    )
                }
            }
            // Top bar actions: balance chip, then a menu button with its dropdown
            1 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val topPadding = 4f
                    val modifier = Modifier
                    // The last argument, 13, tells the padding helper which of the four sides were
                    // left at their defaults, so only the top value of 4 is used. The same padding
                    // is reused for the menu box so the chip and the menu line up.
                    val balanceBoxModifier = PaddingKt.padding(modifier, 0.0f, topPadding, 0.0f, 0.0f, 13)
                    val balanceState = first as State<*>
                    val topStart = Alignment.TopStart
                    // A top-start box that does not propagate minimum constraints, used as the
                    // parent for the balance chip.
                    val balanceBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                    val composerImpl = composer as ComposerImpl
                    val balanceKeyHash = composerImpl.compoundKeyHash
                    val balanceLocals = composerImpl.currentCompositionLocalMap
                    val balanceMaterialized = ComposedModifierKt.materialize(composer, balanceBoxModifier)
                    val constructor = ComposeUiNode.Constructor
                    // The same sequence repeats for every hand-built node in this class: start a
                    // reusable node, create a new node while inserting or reuse the existing one,
                    // then set policy, locals, key hash and modifier. The modifier must be
                    // materialized before the node starts, because materializing reads the
                    // composer.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set(composer, balanceBoxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set(composer, balanceLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is only written on first insertion or when the remembered value
                    // differs, which saves a redundant update on recomposition.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != balanceKeyHash) {
                        ComposerOutlines.updateCompositeKeyHash(balanceKeyHash, composerImpl, balanceKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set(composer, balanceMaterialized, setModifier)
                    // The balance state is read here during composition, so a change to the
                    // balance recomposes this lambda. Its value is widened to Long whatever
                    // numeric type the state holds.
                    CategoryComponents.BalanceChip((balanceState.value as Number).toLong(), TopBarLambda(8), null, composer, 48)
                    // Closes the balance box before the spacer, so the spacer and the menu box
                    // become siblings of it in the row and not its children.
                    composerImpl.end(true)
                    val spacing = 8f
                    SpacerKt.Spacer(composer, SizeKt.width(modifier, spacing))
                    val menuBoxModifier = PaddingKt.padding(modifier, 0.0f, topPadding, 0.0f, 0.0f, 13)
                    // These three casts come after the first box is done because only the menu box
                    // uses them. A wrong type here still throws, even though the chip has already
                    // been emitted.
                    val viewModel = second as ChatListViewModel
                    val uiState = third as State<*>
                    val menuState = fourth as MutableState<*>
                    val menuBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                    val menuKeyHash = composerImpl.compoundKeyHash
                    val menuLocals = composerImpl.currentCompositionLocalMap
                    val menuMaterialized = ComposedModifierKt.materialize(composer, menuBoxModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composer, menuBoxPolicy, setMeasurePolicy)
                    Updater.set(composer, menuLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != menuKeyHash) {
                        ComposerOutlines.updateCompositeKeyHash(menuKeyHash, composerImpl, menuKeyHash, setKeyHash)
                    }
                    Updater.set(composer, menuMaterialized, setModifier)
                    // The button click goes to ChatListActions with index 0. The icon has 8 of end
                    // padding and a fixed size of 40.
                    IconButtonKt.IconButton(
                        ChatListActions(viewModel, 0),
                        SizeKt.size(PaddingKt.padding(modifier, 0.0f, 0.0f, spacing, 0.0f, 11), 40f),
                        false, null, ComposableLambdas.menuButtonIcon, composer, 196656, 28,
                    )
                    // The dropdown is emitted inside the same box as the button, so it is
                    // positioned relative to that box. Whether it shows is read from menuExpanded
                    // in the current UI state.
                    CategoryComponents.Dropdown(
                        (uiState.value as ChatListUiState).menuExpanded,
                        ChatListActions(viewModel, 1),
                        0L,
                        PaddingKt.offset(-10f, 0.0f, 2, SizeKt.size(modifier, 230f, 100f)),
                        ComposableLambdaKt.composableLambda(-800678883, true, ChatListDropdownContent(viewModel, menuState), composer),
                        composer, 27648, 4,
                    )
                    // Closes the menu box only after both the button and the dropdown, which makes
                    // them its children.
                    composerImpl.end(true)
                }
            }
            // Image preview sized to the image's aspect ratio, or a loading placeholder
            2 -> {
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val params = first as ImageViewParams
                val heightState: State<*> = fourth as MutableState<*>
                val widthState: State<*> = third as MutableState<*>
                val loadedState: State<*> = second as MutableState<*>
                // If the caller sent no change information for the scope (low bits 0xe are zero),
                // the composer is asked directly, and 4 or 2 is ORed in for changed or unchanged.
                // This derived value feeds the skip test below.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // The skip test uses 0x5b against 18, where the other branches use 0x51 against
                // 16, because this branch also folds in the scope's own change bits.
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val intents = IntentPanel.items
                    // Until the image has reported its own size, fall back to the size in the params
                    val useParamsSize = !((loadedState.value as Boolean) &&
                        (widthState.value as Number).toInt() > 0 &&
                        (heightState.value as Number).toInt() > 0)
                    val width: Int
                    val height: Int
                    if (useParamsSize) {
                        width = params.width
                        height = params.height
                    } else {
                        width = (widthState.value as Number).toInt()
                        height = (heightState.value as Number).toInt()
                    }
                    var aspectRatio = 1.0f
                    // A missing or zero dimension gives a square ratio of 1.0, which avoids
                    // dividing by zero when computing the ratio.
                    if (width > 0 && height > 0) {
                        aspectRatio = width.toFloat() / height
                    }
                    val size: Pair<Dp, Dp>
                    // Fits the image inside the box constraints. An image 800 by 400 (ratio 2.0)
                    // in a 300 by 300 box is wider than the box's 1.0 ratio, so it takes the full
                    // 300 width and is 300 / 2.0 = 150 tall.
                    if (aspectRatio > scope.maxWidth / scope.maxHeight) {
                        val fitWidth = scope.maxWidth
                        val widthDp = Dp(fitWidth)
                        val fitHeight = scope.maxWidth / aspectRatio
                        val heightDp = Dp(fitHeight)
                        size = Pair(widthDp, heightDp)
                    } else {
                        // A taller image, 400 by 800 (ratio 0.5), in the same 300 by 300 box takes
                        // the full 300 height and is 300 * 0.5 = 150 wide.
                        val fitWidth = scope.maxHeight * aspectRatio
                        val widthDp = Dp(fitWidth)
                        val fitHeight = scope.maxHeight
                        val heightDp = Dp(fitHeight)
                        size = Pair(widthDp, heightDp)
                    }
                    val imageWidth = size.first.value
                    val imageHeight = size.second.value
                    // Only a loaded image with its own positive size is drawn; with the params
                    // fallback, the placeholder keeps the computed size until the real dimensions
                    // arrive.
                    if ((loadedState.value as Boolean) && !useParamsSize) {
                        val composerImpl = composer as ComposerImpl
                        // The two branches use different replace-group keys, so switching between
                        // image and placeholder replaces the content and does not try to reuse
                        // nodes from the other branch.
                        composerImpl.startReplaceGroup(-300243228)
                        val url = params.url
                        val imageModifier = SizeKt.height(SizeKt.width(Modifier, imageWidth), imageHeight)
                        val cornerRadius = 16f
                        // The image is clipped to a 16 corner radius, and a 1-wide border at 10
                        // percent alpha follows the same shape, so the border matches the clipped
                        // corners.
                        AsyncImageKt.AsyncImage(
                            url, "Image View",
                            BorderKt.border(
                                ClipKt.clip(imageModifier, RoundedCornerShapeKt.RoundedCornerShape(cornerRadius)),
                                1f, Color.copy(0.1f, Color.b), RoundedCornerShapeKt.RoundedCornerShape(cornerRadius),
                            ),
                            ContentScale.a, composerImpl, 1572912, 4024,
                        )
                        composerImpl.end(false)
                    } else {
                        val composerImpl = composer as ComposerImpl
                        composerImpl.startReplaceGroup(-301778348)
                        val placeholderModifier = SizeKt.height(SizeKt.width(Modifier, imageWidth), imageHeight)
                        val cornerRadius = 16f
                        // The placeholder uses the same size, clip and border as the image, so the
                        // layout does not jump when the image replaces it. The background is drawn
                        // on top of the border chain with a rectangle shape inside the clip.
                        val boxModifier = BackgroundKt.background(
                            BorderKt.border(
                                ClipKt.clip(placeholderModifier, RoundedCornerShapeKt.RoundedCornerShape(cornerRadius)),
                                1f, Color.copy(0.1f, Color.b), RoundedCornerShapeKt.RoundedCornerShape(cornerRadius),
                            ),
                            ColorKt.Color(4294309365L), ColorKt.RectangleShape,
                        )
                        // A centered box holds a column whose Center arrangement and horizontal
                        // centering put the spinner and text in the middle of the placeholder.
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val boxKeyHash = composerImpl.compoundKeyHash
                        val boxLocals = composerImpl.currentCompositionLocalMap
                        val boxMaterialized = ComposedModifierKt.materialize(composerImpl, boxModifier)
                        val constructor = ComposeUiNode.Constructor
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(constructor)
                        } else {
                            composerImpl.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        Updater.set(composerImpl, boxPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        Updater.set(composerImpl, boxLocals, setLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                            ComposerOutlines.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        Updater.set(composerImpl, boxMaterialized, setModifier)
                        val centerHorizontally = Alignment.CenterHorizontally
                        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Center, centerHorizontally, composerImpl, 54)
                        val columnKeyHash = composerImpl.compoundKeyHash
                        val columnLocals = composerImpl.currentCompositionLocalMap
                        val columnMaterialized = ComposedModifierKt.materialize(composerImpl, Modifier)
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(constructor)
                        } else {
                            composerImpl.useNode()
                        }
                        Updater.set(composerImpl, columnPolicy, setMeasurePolicy)
                        Updater.set(composerImpl, columnLocals, setLocals)
                        if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                            ComposerOutlines.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                        }
                        Updater.set(composerImpl, columnMaterialized, setModifier)
                        ProgressIndicatorKt.CircularProgressIndicator(
                            SizeKt.size(Modifier, 32f), ColorKt.Color(4284900966L), 0.0f, 0L, 0,
                            composerImpl, 54, 28,
                        )
                        SpacerKt.Spacer(composerImpl, SizeKt.height(Modifier, 8f))
                        // "Loading image..." shows while the image is not loaded. "Loading..."
                        // shows when it is loaded but has not yet reported a positive width and
                        // height.
                        TextKt.Text(
                            if (!(loadedState.value as Boolean)) "Loading image..." else "Loading...",
                            null, ColorKt.Color(4284900966L), TextUnitKt.getSp(12), null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composerImpl, 3456, 0, 131058,
                        )
                        // This branch opened a box node, a column node and a replace group, and
                        // closes them through this helper, while the image branch ends its single
                        // replace group with end(false).
                        ComposeGroupHelpers.endGroups(composerImpl, true, true, false)
                    }
                }
            }
            // Scaffold content: photo preview above the photo intent bar
            3 -> {
                val scaffoldPadding = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Same derivation as the image branch, but applied to the scaffold padding, so new
                // padding values force this content to recompose.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scaffoldPadding)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val viewMap = WindowInsetsHolder.viewMap
                    val ime = WindowInsetsHolder.current(composer).ime
                    val navigationBars = WindowInsetsHolder.current(composer).navigationBars
                    // Bottom padding is the larger of the keyboard and navigation bar insets at
                    // the bottom. With the keyboard open the content sits above it, otherwise
                    // above the navigation bar.
                    val bottomPadding = SpacerKt.asPaddingValues(UnionInsets(ime, navigationBars), composer).calculateBottomPadding()
                    // The top comes from the scaffold padding and the bottom from the insets. The
                    // masks 13 and 7 make each padding call apply only its one nonzero side.
                    val contentModifier = PaddingKt.padding(
                        PaddingKt.padding(SizeKt.FillWholeMaxSize, 0.0f, scaffoldPadding.calculateTopPadding(), 0.0f, 0.0f, 13),
                        0.0f, 0.0f, 0.0f, bottomPadding, 7,
                    )
                    val chatAction = first as ChatScreenAction
                    val style = second as PhotoIntentBarStyle
                    val uri = third as Uri
                    val busyState: State<*> = fourth as MutableState<*>
                    // A plain top-start column with no spacing. The preview takes the free space
                    // and the intent bar sits under it.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val composerImpl = composer as ComposerImpl
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnLocals = composerImpl.currentCompositionLocalMap
                    val columnMaterialized = ComposedModifierKt.materialize(composer, contentModifier)
                    val constructor = ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        ComposerOutlines.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set(composer, columnMaterialized, setModifier)
                    // A weight of 1.0 gives the preview all the height the intent bar does not
                    // use. Rectangle clipping keeps the photo from drawing outside that area.
                    val previewModifier = ClipKt.clip(
                        SizeKt.fillMaxWidth(ColumnScope.weight(Modifier, 1.0f), 1.0f),
                        ColorKt.RectangleShape,
                    )
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocals = composerImpl.currentCompositionLocalMap
                    val boxMaterialized = ComposedModifierKt.materialize(composer, previewModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composer, boxPolicy, setMeasurePolicy)
                    Updater.set(composer, boxLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        ComposerOutlines.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    Updater.set(composer, boxMaterialized, setModifier)
                    // Ending right after the preview closes the box, so the intent bar below
                    // becomes the column's second child.
                    ListComposables.PhotoPreview(uri, composer, 8)
                    composerImpl.end(true)
                    // Callbacks are remembered per chat action
                    composerImpl.startReplaceGroup(1391450648)
                    val primaryChanged = composerImpl.changed(chatAction)
                    var primaryValue = composerImpl.rememberedValue()
                    val empty = Composer.Empty
                    // A handler is built on first composition (the slot still holds
                    // Composer.Empty) or when the chat action changes. Otherwise the same instance
                    // is reused, so the intent bar gets stable lambdas.
                    if (primaryChanged || primaryValue === empty) {
                        primaryValue = SubmitTextHandler(chatAction, 0)
                        composerImpl.updateRememberedValue(primaryValue)
                    }
                    val primaryCallback = primaryValue as Function1<*, *>
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(1391454932)
                    val secondaryChanged = composerImpl.changed(chatAction)
                    var secondaryValue = composerImpl.rememberedValue()
                    if (secondaryChanged || secondaryValue === empty) {
                        // Selector 1 of SubmitTextHandler is wrapped around the same chat action
                        // as the primary callback, which used selector 0.
                        secondaryValue = SubmitTextHandler(chatAction, 1)
                        composerImpl.updateRememberedValue(secondaryValue)
                    }
                    val secondaryCallback = secondaryValue as Function1<*, *>
                    composerImpl.end(false)
                    // The busy state is negated before it is passed in, so the bar gets false
                    // while busy and true otherwise. Reading the state here means a busy change
                    // recomposes this content.
                    PhotoIntentBarKt.PhotoIntentBar(
                        primaryCallback, secondaryCallback, null, style, null, false,
                        !(busyState.value as Boolean), composer, 24576, 100,
                    )
                    // Closes the outer column opened for the scaffold content.
                    composerImpl.end(true)
                }
            }
            // Lazy list item: the project list section
            4 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // The whole item is delegated to ProjectList with the projects from the
                    // captured UI state and the three callbacks. The item scope itself is not used
                    // beyond the type check.
                    HomeScreenComponents.ProjectList(
                        (first as ProjectListUiState).projects, second as ContextCallbackLambda,
                        third as ProjectSelectHandler, fourth as IntentCallbacks, composer, 8,
                    )
                }
            }
            // Card content: template icon and name, then its price
            else -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val spacing = 12f
                    // The card content is padded by 12 on all sides, and its column spaces
                    // children 12 apart, so the header row and price button are separated by the
                    // same amount.
                    val cardModifier = PaddingKt.padding(Modifier, spacing)
                    val columnArrangement = Arrangement.spacedBy(spacing)
                    val components = first as CategoryComponents
                    val info = second as ProjectTemplateInfo
                    val clickAction = third as ComponentClickAction
                    val clickHandler = fourth as ClickActionHandler
                    val columnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, Alignment.Start, composer, 6)
                    val composerImpl = composer as ComposerImpl
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnLocals = composerImpl.currentCompositionLocalMap
                    val columnMaterialized = ComposedModifierKt.materialize(composer, cardModifier)
                    val constructor = ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        ComposerOutlines.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set(composer, columnMaterialized, setModifier)
                    val centerVertically = Alignment.CenterVertically
                    // The header row centers the icon and the name vertically and also spaces them
                    // by 12.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(spacing), centerVertically, composer, 54)
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocals = composerImpl.currentCompositionLocalMap
                    val rowMaterialized = ComposedModifierKt.materialize(composer, Modifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composer, rowPolicy, setMeasurePolicy)
                    Updater.set(composer, rowLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        ComposerOutlines.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    Updater.set(composer, rowMaterialized, setModifier)
                    val iconUrl = info.iconUrl
                    val projectId = info.projectId
                    val iconModifier = SizeKt.size(Modifier, 60f)
                    val textColor = Color.e
                    // The icon border uses the name's text color at 20 percent alpha with the same
                    // corner radius, 18, that is passed to ProjectIcon, so the border follows the
                    // icon's rounded shape.
                    val borderColor = Color.copy(0.2f, textColor)
                    val iconCorner = 18f
                    CategoryComponents.ProjectIcon(
                        iconUrl, projectId, null, 0.0f, iconCorner, null,
                        BorderKt.border(iconModifier, 1f, borderColor, RoundedCornerShapeKt.RoundedCornerShape(iconCorner)),
                        composer, 24576, 108,
                    )
                    val projectName = info.projectName
                    val fontSize = TextUnitKt.getSp(16)
                    val fontFamily = AppFonts.primary
                    val fontWeight = FontWeight.f
                    TextKt.Text(
                        projectName, RowScope.weight(Modifier), textColor, fontSize, fontWeight, fontFamily, 0L, null, null,
                        0L, 2, false, 2, 0, null, null, composer, 1772928, 3120, 120720,
                    )
                    // Ends the header row so the price button is placed under it in the column,
                    // not beside the name.
                    composerImpl.end(true)
                    val coinProductAmount = info.coinProductAmount
                    ProjectTemplateCards.PriceButton(
                        components, coinProductAmount ?: 2L, clickAction, clickHandler, null, composer, 0,
                    )
                    // Closes the card column opened at the start of this branch.
                    composerImpl.end(true)
                }
            }
        }
        // Reached after any branch, including a skipped one, so callers always get Unit.
        return Unit
    }
}
