/*
 * Composes one of eight screen sections, picked by the variant number given at construction, each
 * time it is invoked with a composer and a change mask. The three constructor values are untyped.
 * Each branch casts them to the types it needs, so a caller must pass exactly those types or the
 * cast throws during composition. Most branches emit layout nodes by hand in a fixed order: start
 * a reusable node, create or reuse it, set the measure policy, local map, composite key hash and
 * modifier, then end the node. Remembered values are checked against Composers.EMPTY to tell a
 * first composition from a later one.
 */
package app.auth

import androidx.compose.foundation.layout.FillElement
import androidx.compose.material3.L0_2
import androidx.compose.material3.N0_2
import androidx.compose.material3.e1_2
import androidx.compose.material3.u1_2
import androidx.compose.material3.w1_2
import app.navigation.ClickAction
import app.brush.Brushes
import app.content.ContentBlock
import app.content.ListContent
import app.developer.BackAction
import app.developer.ItemClickHandler
import app.developer.SubmitAction
import app.developericons.DeveloperLambdas
import app.handlers.ClickHandler
import app.lists.LazyLists
import app.main.MainContent
import app.subscription.SubscriptionLambdas
import app.theme.ScreenStyle
import app.topbar.ScreenModel
import app.topbar.TopBarLambdas
import app.topbar.TopBarParts
import app.widgets.BottomButtons
import app.widgets.ButtonLabel
import app.widgets.ClearFocusAction
import app.widgets.DetailSections
import app.widgets.PlaceholderText
import app.widgets.SubmitHandler
import base.ComposeHelpers
import base.ContentPadding
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.ui.components.ComponentHelpers
import com.selvedex.macaron.ui.components.UiComponents
import com.selvedex.macaron.ui.viewmodels.GroupDetailUiState
import com.selvedex.macaron.ui.viewmodels.GroupDetailViewModel
import com.selvedex.macaron.ui.viewmodels.SubscriptionOption
import com.selvedex.macaron.ui.viewmodels.SubscriptionViewModel
import focus.FocusManager
import font.FontStyles
import font.FontWeights
import graphics.ColorValue
import graphics.GraphicsHelpers
import interaction.InteractionSource
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.InsetsHolder
import layout.LayoutHelpers
import layout.RowScopes
import layout.Rows
import platform.KeyboardController
import runtime.Composer
import runtime.ComposerImpl
import runtime.Composers
import runtime.SnapshotMutableState
import runtime.State
import runtime.Updaters
import text.KeyboardActions
import text.KeyboardOptions
import text.TextFields
import ui.Alignments
import ui.ComposedModifiers
import app.compose.ui.ModifierCompanion
import unit.Units

/**
 * The field names do not describe what each branch stores. Variant 1 reads dummy as padding,
 * isSendEnabled as UI state and showPublishDialog as a view model, while variant 2 reads them as
 * text, a submit callback and a change callback.
 */
class ScreenContent(
    @JvmField val dummy: Any?,
    @JvmField val isSendEnabled: Any?,
    @JvmField val showPublishDialog: Any?,
    variant: Int
) : Function2<Any?, Any?, Any?> {
    // Selects which screen section this instance composes
    @JvmField val variant: Int = variant

    /**
     * Builds the developer list screen by fixing the variant at 3, in the order back action,
     * items, item click handler, which matches the casts in that branch.
     */
    constructor(backAction: BackAction, items: List<*>, itemClick: ItemClickHandler) : this(backAction, items, itemClick, 3)

    /**
     * Receives the composer and an Int change mask, composes the branch chosen by variant, and
     * always returns Unit. Any variant outside 0 to 6 falls into the final branch.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Shared alignment scope. Variants 1 and 3 use it to align a child inside its parent box,
        // for example the bottom button area or the back icon.
        val boxScope = androidx.compose.foundation.layout.b_2.a
        // Sentinel returned by rememberedValue when nothing has been stored yet in that slot. The
        // remember blocks create their value only on that sentinel or on a change.
        val empty = Composers.EMPTY
        val modifier = ModifierCompanion.INSTANCE
        // Read once into locals so that each branch casts the same three values to its own types.
        val third = showPublishDialog
        val second = isSendEnabled
        val first = dummy
        when (variant) {
            0 -> {
                val composer = o as Composer
                // When the change mask masked with 0xb equals 2 and the composer reports it may
                // skip, nothing below runs and the previous output stays. Every branch opens with
                // this same test.
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Wraps a ContentBlock built from the screen model, a mutable state and a
                    // state in a keyed composable lambda, then hands it to the screen container.
                    UiComponents.screenContainer(null, ComposableLambdas.create(-751141943, true, ContentBlock(first as ScreenModel, second as SnapshotMutableState, third as State, 1), composer),
                        composer, 48)
                }
                return Unit
            }
            1 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The same fill element serves as the base modifier of the outer box, the
                    // loading box and the padded column.
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                    // The outer box gets a solid background in the same color that later ends the
                    // bottom gradient.
                    val background = androidx.compose.foundation.a_2.b(fillMaxSize, GraphicsHelpers.color(4294967032L), GraphicsHelpers.RECTANGLE_SHAPE)
                    val padding = first as ContentPadding
                    val state: State = second as SnapshotMutableState
                    val viewModel = third as GroupDetailViewModel
                    val topStart = Alignments.TOP_START
                    // Top-start box policy without propagated minimum constraints. The header and
                    // bottom boxes reuse it.
                    val boxPolicy = Boxes.measurePolicy(topStart, false)
                    val impl = composer as ComposerImpl
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, background)
                    val constructor = androidx.compose.ui.node.j_2.b
                    // Every emitted node follows this sequence. On first insertion a node is
                    // created with the shared constructor, and on recomposition the existing node
                    // is reused before its properties are set again.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.j_2.e
                    Updaters.set(composer, boxPolicy, setMeasurePolicy)
                    val setLocalMap = androidx.compose.ui.node.j_2.d
                    Updaters.set(composer, localMap, setLocalMap)
                    val setCompositeHash = androidx.compose.ui.node.j_2.f
                    // The composite key hash is rewritten only when the node is new or the stored
                    // hash differs, which avoids a redundant update on each recomposition.
                    if (impl.inserting || impl.rememberedValue() != Integer.valueOf(hash)) {
                        ComposeHelpers.applyCompositeKeyHash(hash, impl, hash, setCompositeHash)
                    }
                    val setModifier = androidx.compose.ui.node.j_2.c
                    // The modifier is applied last, after the measure policy and local map. The
                    // same order is kept for every node below.
                    Updaters.set(composer, materialized, setModifier)
                    // A spinner is shown only while loading with no items yet. If items already
                    // exist, loading continues behind the normal content, so a refresh does not
                    // blank the list.
                    if ((state.value as GroupDetailUiState).isLoading
                        && (state.value as GroupDetailUiState).items.isEmpty()) {
                        // Each of the two outcomes gets its own replace group key. Switching
                        // between spinner and content then replaces the group instead of reusing
                        // mismatched slots.
                        impl.startReplaceGroup(-1287462726)
                        val centerPolicy = Boxes.measurePolicy(Alignments.CENTER, false)
                        val centerHash = impl.compoundKeyHash
                        val centerLocalMap = impl.currentLocalMap()
                        val centerModifier = ComposedModifiers.materialize(composer, fillMaxSize)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updaters.set(composer, centerPolicy, setMeasurePolicy)
                        Updaters.set(composer, centerLocalMap, setLocalMap)
                        if (impl.inserting || impl.rememberedValue() != Integer.valueOf(centerHash)) {
                            ComposeHelpers.applyCompositeKeyHash(centerHash, impl, centerHash, setCompositeHash)
                        }
                        Updaters.set(composer, centerModifier, setModifier)
                        // Indicator drawn in ColorValue.INDICATOR inside the centered box.
                        L0_2.b(null, ColorValue.INDICATOR, 0.0f, 0L, 0, composer, 48, 29)
                        // Closes the center box node and then the replace group, mirroring the
                        // start calls above in reverse.
                        impl.end(true)
                        impl.end(false)
                    } else {
                        // Content path: a padded full-size column holding a header box and then a
                        // list column.
                        impl.startReplaceGroup(-1287122315)
                        // The padding received as the first constructor value is applied here to
                        // the full-size column only, not to the bottom button area.
                        val paddedModifier = android.support.v4.media.session.b_2.O(fillMaxSize, padding)
                        val top = Arrangements.TOP
                        val start = Alignments.START
                        val columnPolicy = Columns.measurePolicy(top, start, composer, 0)
                        val columnHash = impl.compoundKeyHash
                        val columnLocalMap = impl.currentLocalMap()
                        val columnModifier = ComposedModifiers.materialize(composer, paddedModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updaters.set(composer, columnPolicy, setMeasurePolicy)
                        Updaters.set(composer, columnLocalMap, setLocalMap)
                        if (impl.inserting || impl.rememberedValue() != Integer.valueOf(columnHash)) {
                            ComposeHelpers.applyCompositeKeyHash(columnHash, impl, columnHash, setCompositeHash)
                        }
                        Updaters.set(composer, columnModifier, setModifier)
                        // The header box stacks the cover image header and, when present, the
                        // group details.
                        val headerPolicy = Boxes.measurePolicy(topStart, false)
                        val headerHash = impl.compoundKeyHash
                        val headerLocalMap = impl.currentLocalMap()
                        val headerModifier = ComposedModifiers.materialize(composer, modifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updaters.set(composer, headerPolicy, setMeasurePolicy)
                        Updaters.set(composer, headerLocalMap, setLocalMap)
                        if (impl.inserting || impl.rememberedValue() != Integer.valueOf(headerHash)) {
                            ComposeHelpers.applyCompositeKeyHash(headerHash, impl, headerHash, setCompositeHash)
                        }
                        Updaters.set(composer, headerModifier, setModifier)
                        val headerGroup = (state.value as GroupDetailUiState).group
                        DetailSections.header(0, composer, null, headerGroup?.coverUrl)
                        val group = (state.value as GroupDetailUiState).group
                        // Details are wrapped in their own group so that the appearance or
                        // disappearance of the group value does not shift the slots of later
                        // siblings.
                        impl.startReplaceGroup(-115961331)
                        // With a null group, only the header renders, and it receives a null cover
                        // URL through the safe call above.
                        if (group != null) {
                            DetailSections.details(group, (state.value as GroupDetailUiState).items, composer, 64)
                        }
                        // Closes the details group and then the header box node.
                        impl.end(false)
                        // After this end, the next node becomes a sibling of the header inside the
                        // column.
                        impl.end(true)
                        // Modifier for the list column with the values 24f and 120f. The larger
                        // value gives the list extra room at its end, likely so the bottom button
                        // does not cover the last items.
                        val listModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.a_2.m(24f,
                            0.0f, 2, modifier), 0.0f, 0.0f, 0.0f, 120f, 7)
                        val listPolicy = Columns.measurePolicy(top, start, composer, 0)
                        val listHash = impl.compoundKeyHash
                        val listLocalMap = impl.currentLocalMap()
                        val listMaterialized = ComposedModifiers.materialize(composer, listModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updaters.set(composer, listPolicy, setMeasurePolicy)
                        Updaters.set(composer, listLocalMap, setLocalMap)
                        if (impl.inserting || impl.rememberedValue() != Integer.valueOf(listHash)) {
                            ComposeHelpers.applyCompositeKeyHash(listHash, impl, listHash, setCompositeHash)
                        }
                        Updaters.set(composer, listMaterialized, setModifier)
                        DetailSections.itemList((state.value as GroupDetailUiState).items, composer, 8)
                        // Closes the list column, the outer column and the content replace group
                        // in one call. The flags given are true, true and false.
                        ComponentHelpers.endGroups(impl, true, true, false)
                    }
                    // Bottom area aligned to the bottom center of the outer box. It is composed
                    // after the content, so it draws on top of it.
                    val bottomModifier = androidx.compose.foundation.layout.d_2.b(boxScope.a(modifier, Alignments.BOTTOM_CENTER), 1.0f)
                    val bottomPolicy = Boxes.measurePolicy(topStart, false)
                    val bottomHash = impl.compoundKeyHash
                    val bottomLocalMap = impl.currentLocalMap()
                    val bottomMaterialized = ComposedModifiers.materialize(composer, bottomModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updaters.set(composer, bottomPolicy, setMeasurePolicy)
                    Updaters.set(composer, bottomLocalMap, setLocalMap)
                    if (impl.inserting || impl.rememberedValue() != Integer.valueOf(bottomHash)) {
                        ComposeHelpers.applyCompositeKeyHash(bottomHash, impl, bottomHash, setCompositeHash)
                    }
                    Updaters.set(composer, bottomMaterialized, setModifier)
                    // Area for the gradient strip, built from modifier with the values 1.0f and
                    // 100f.
                    val gradientArea = androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.d_2.b(modifier,
                        1.0f), 100f)
                    // Fades from transparent into the background color above the button
                    val colors = arrayOfNulls<ColorValue>(2)
                    // Both gradient stops use the background color value. The first stop has zero
                    // alpha, so the fade ends in the same solid color as the screen.
                    val transparent = ColorValue.withAlpha(0.0f, GraphicsHelpers.color(4294967032L))
                    colors[0] = ColorValue(transparent)
                    val solid = GraphicsHelpers.color(4294967032L)
                    colors[1] = ColorValue(solid)
                    // Box painted with a vertical gradient built from the two stops in order,
                    // transparent first and solid second.
                    Boxes.box(androidx.compose.foundation.a_2.a(gradientArea, Brushes.verticalGradient(14, kotlin.collections.D_2.j(colors)),
                        null, 6), composer, 6)
                    // Enabled only when not submitting and a group is loaded. For example, with
                    // isSubmitting false and group null, the button is disabled. The second
                    // argument passes isSubmitting as the button's busy flag.
                    BottomButtons.actionButton(!(state.value as GroupDetailUiState).isSubmitting
                        && (state.value as GroupDetailUiState).group != null,
                        (state.value as GroupDetailUiState).isSubmitting, ClickAction(17, viewModel),
                        androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.a_2.m(20f,
                            0.0f, 2, modifier), 0.0f, 0.0f, 0.0f, 40f, 7), composer, 3072)
                    // Ends the bottom box and then the outer background box, which closes the last
                    // two open nodes.
                    impl.end(true)
                    impl.end(true)
                }
                return Unit
            }
            2 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Full-width row modifier with the values 14f and 10f. Its children are
                    // vertically centered by the row policy below.
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.d_2.b(modifier,
                        1.0f), 14f, 10f)
                    val centerVertically = Alignments.CENTER_VERTICALLY
                    val text = first as String
                    val onSubmit = second as Function0<*>
                    val onTextChange = third as Function1<*, *>
                    val rowPolicy = Rows.measurePolicy(Arrangements.START, centerVertically, composer, 48)
                    val impl = composer as ComposerImpl
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, rowModifier)
                    val constructor = androidx.compose.ui.node.j_2.b
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updaters.set(composer, rowPolicy, androidx.compose.ui.node.j_2.e)
                    Updaters.set(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setCompositeHash = androidx.compose.ui.node.j_2.f
                    if (impl.inserting || impl.rememberedValue() != Integer.valueOf(hash)) {
                        ComposeHelpers.applyCompositeKeyHash(hash, impl, hash, setCompositeHash)
                    }
                    Updaters.set(composer, materialized, androidx.compose.ui.node.j_2.c)
                    val fieldModifier = RowScopes.weight(modifier)
                    val textStyle = androidx.compose.ui.text.M_2(ColorValue.PRIMARY_TEXT, Units.sp(16), null,
                        FontStyles.DEFAULT, 0L, 0, 0L, 0, 16777180)
                    // KeyboardOptions is built with the values 0, 4 and 119.
                    val keyboardOptions = KeyboardOptions(0, 4, 119)
                    // Remembered block: the done handler is rebuilt only when text or onSubmit
                    // changes, or on first composition. Otherwise the stored instance is reused,
                    // so the text field does not see a new callback every frame.
                    impl.startReplaceGroup(65773529)
                    // Both changed calls are joined with a non-short-circuit or. Each one must run
                    // to record its slot, even if the first already reports a change.
                    val submitChanged = impl.changed(text) or impl.changed(onSubmit)
                    var submitHandler = impl.rememberedValue()
                    if (submitChanged || submitHandler === empty) {
                        // The handler captures the current text and onSubmit, which is why a
                        // change to either forces a new instance.
                        submitHandler = SubmitHandler(text, onSubmit, 1)
                        impl.updateRememberedValue(submitHandler)
                    }
                    val onDone = submitHandler as Function1<*, *>
                    impl.end(false)
                    // The field takes weight in the row so the button keeps its fixed size. Its
                    // done key action is the remembered handler, and a placeholder lambda keyed on
                    // the current text is shown through the decoration slot.
                    TextFields.basicTextField(text, onTextChange, fieldModifier, false, textStyle, keyboardOptions, KeyboardActions(null, onDone, 31), false, 0, 0, null,
                        null, null, null, ComposableLambdas.create(-1159731031, true, PlaceholderText(text, 0), composer), composer, 1572864, 196608,
                        32536)
                    LayoutHelpers.spacer(composer, androidx.compose.foundation.layout.d_2.j(modifier, 12f))
                    // The button is enabled only for non-blank text. For example, "  " is blank,
                    // so hasText is false and the button is disabled, while " a" enables it.
                    val hasText = !text.isBlank()
                    val buttonModifier = androidx.compose.foundation.layout.d_2.g(modifier, 24f)
                    // Second remembered block, keyed on the same two inputs, holds the click
                    // action so that button clicks and the keyboard done action submit the same
                    // captured text.
                    impl.startReplaceGroup(65779865)
                    val actionChanged = impl.changed(text) or impl.changed(onSubmit)
                    var submitAction = impl.rememberedValue()
                    if (actionChanged || submitAction === empty) {
                        // Created with the values 24, text, onSubmit and false.
                        submitAction = SubmitAction(24, text, onSubmit, false)
                        impl.updateRememberedValue(submitAction)
                    }
                    val onClick = submitAction as Function0<*>
                    impl.end(false)
                    // The button uses the remembered click action, the modifier with the value
                    // 24f, and an enabled state tied to non-blank text. Its label lambda is keyed
                    // on the text.
                    N0_2.f(onClick, buttonModifier, hasText, null, ComposableLambdas.create(-441205559, true, ButtonLabel(text, 3), composer), composer, 196656,
                        24)
                    // Ends the row node opened at the start of this branch.
                    impl.end(true)
                }
                return Unit
            }
            3 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Full-size root box. The header and list below are both positioned from the
                    // status bar inset rather than by stacking.
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                    val backAction = first as BackAction
                    val items = second as List<*>
                    val itemClick = third as ItemClickHandler
                    val boxPolicy = Boxes.measurePolicy(Alignments.TOP_START, false)
                    val impl = composer as ComposerImpl
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, fillMaxSize)
                    val constructor = androidx.compose.ui.node.j_2.b
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.j_2.e
                    Updaters.set(composer, boxPolicy, setMeasurePolicy)
                    val setLocalMap = androidx.compose.ui.node.j_2.d
                    Updaters.set(composer, localMap, setLocalMap)
                    val setCompositeHash = androidx.compose.ui.node.j_2.f
                    if (impl.inserting || impl.rememberedValue() != Integer.valueOf(hash)) {
                        ComposeHelpers.applyCompositeKeyHash(hash, impl, hash, setCompositeHash)
                    }
                    val setModifier = androidx.compose.ui.node.j_2.c
                    Updaters.set(composer, materialized, setModifier)
                    // Top status bar inset for the current composer. Both the header offset and
                    // the list start depend on it.
                    val topInset = LayoutHelpers.asPadding(InsetsHolder.current(composer).statusBars, composer).calculateTop()
                    val fullWidth = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
                    // The list begins 60 below the inset, while the header begins 14 below it. For
                    // an inset of 24, the header is offset by 38 and the list by 84.
                    val listTop = topInset + 60
                    // Header modifier: full width with the value 16f, a top offset of 14 plus the
                    // inset, and the value 48f.
                    val headerModifier = androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.a_2.i(0.0f,
                        14 + topInset, 1, androidx.compose.foundation.layout.a_2.m(16f, 0.0f, 2, fullWidth)), 48f)
                    val headerPolicy = Boxes.measurePolicy(Alignments.CENTER, false)
                    val headerHash = impl.compoundKeyHash
                    val headerLocalMap = impl.currentLocalMap()
                    val headerMaterialized = ComposedModifiers.materialize(composer, headerModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updaters.set(composer, headerPolicy, setMeasurePolicy)
                    Updaters.set(composer, headerLocalMap, setLocalMap)
                    if (impl.inserting || impl.rememberedValue() != Integer.valueOf(headerHash)) {
                        ComposeHelpers.applyCompositeKeyHash(headerHash, impl, headerHash, setCompositeHash)
                    }
                    Updaters.set(composer, headerMaterialized, setModifier)
                    // Back control placed at the center start of the header box, with the back
                    // action as its click handler and the back icon as its content.
                    N0_2.f(backAction, boxScope.a(modifier, Alignments.CENTER_START), false, null, DeveloperLambdas.BACK_ICON, composer, 196608, 28)
                    val titleSize = Units.sp(16)
                    val titleWeight = FontWeights.TITLE
                    u1_2.a("\u5f00\u53d1\u8005Demo", null, ColorValue.PRIMARY_TEXT, titleSize, titleWeight, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 200070, 0, 131026)
                    // Image with an empty string as its first argument, tinted with the icon tint
                    // at 80 percent alpha and aligned to the center end of the header.
                    UiComponents.tintedImage("", ColorValue.withAlpha(0.8f, ColorValue.ICON_TINT), boxScope.a(modifier, Alignments.CENTER_END), 0L, null, 0L, 0.0f, composer, 438, 240)
                    // Closes the header box. The lazy column that follows becomes a sibling inside
                    // the root box and overlaps it except for its top offset.
                    impl.end(true)
                    // The lazy column is offset from the top by listTop, spaces items by 4, and
                    // uses 34f as padding. ListContent with the value 13 supplies one entry per
                    // element of items and passes item clicks to the handler.
                    LazyLists.lazyColumn(androidx.compose.foundation.layout.a_2.o(fillMaxSize, 0.0f, listTop, 0.0f, 0.0f, 13), null,
                        androidx.compose.foundation.layout.a_2.c(0.0f, 34f, 7), false, Arrangements.spacedBy(4f), null, null,
                        false, ListContent(13, items, itemClick), composer, 24960, 234)
                    // Ends the root box node.
                    impl.end(true)
                }
                return Unit
            }
            4 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The view model, the selected option and the completion callback are captured
                    // together in one ClickHandler with the value 10, so the click can act on that
                    // option and then call onDone.
                    val viewModel = first as SubscriptionViewModel
                    val option = second as SubscriptionOption
                    val onDone = third as Function0<*>
                    // Only the click handler and the shared button content are passed. The mask
                    // 510 leaves the other arguments to their defaults.
                    N0_2.h(ClickHandler(viewModel, option, onDone, 10), null, false, null, null, null, SubscriptionLambdas.BUTTON_CONTENT, composer,
                        805306368, 510)
                }
                return Unit
            }
            5 -> {
                val composer = o as Composer
                // The mask is read before the skip test so the style cast happens even on a
                // skipped pass.
                val changed = (o1 as Number).toInt()
                val style = first as ScreenStyle
                if ((changed and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Title lambda built from part 0 of TopBarParts, with the style and the title
                    // string.
                    val title = ComposableLambdas.create(1582567970, true, TopBarParts(0, style, second as String), composer)
                    // Actions lambda built from part 1, with the callback from the third value and
                    // the style. The last argument is false.
                    val actions = ComposableLambdas.create(1099173344, true, TopBarParts(1, third as Function0<*>, style, false), composer)
                    val navigationIcon = TopBarLambdas.NAVIGATION_ICON
                    // Top bar with a fixed bar background color and the shared navigation icon.
                    // The title and actions lambdas fill their slots.
                    androidx.compose.material3.q_2.b(title, null, actions, navigationIcon, 0.0f, null, w1_2.a(ColorValue.BAR_BACKGROUND, composer), composer, 3462,
                        178)
                }
                return Unit
            }
            6 -> {
                val composer = o as Composer
                val changed = (o1 as Number).toInt()
                val style = first as ScreenStyle
                if ((changed and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The title here reads a mutable state, so the bar text follows that state
                    // instead of a fixed string.
                    val title = ComposableLambdas.create(1785295375, true, TopBarParts(9, style, second as SnapshotMutableState), composer)
                    val actions = ComposableLambdas.create(969248145, true, TopBarParts(10, third as BackAction, style, false), composer)
                    // No navigation icon is passed, and the bar color comes from the style instead
                    // of the fixed background used by variant 5.
                    androidx.compose.material3.q_2.b(title, null, actions, null, 0.0f, null, w1_2.a(style.barColor, composer), composer, 390,
                        186)
                }
                return Unit
            }
            else -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                    val impl = composer as ComposerImpl
                    // Remembers one interaction source across recompositions. It is created only
                    // when the slot still holds the empty sentinel.
                    impl.startReplaceGroup(-446602398)
                    val remembered = impl.rememberedValue()
                    // The stored value is reused without a change check, so the same source
                    // persists for the life of this group.
                    val interactionSource = (if (remembered === empty) ComposeHelpers.rememberInteractionSource(impl) else remembered) as InteractionSource
                    impl.end(false)
                    // Focus manager and keyboard controller are passed into ClearFocusAction
                    // together, and MainContent receives the activity from the third value.
                    val focusManager = first as FocusManager
                    val keyboard = second as KeyboardController
                    // Tapping anywhere on the surface clears focus and the keyboard
                    e1_2.a(androidx.compose.foundation.c_2.b(fillMaxSize, interactionSource, null, false, null, ClearFocusAction(focusManager, keyboard, 1), 28),
                        null, 0L, 0L, 0.0f, 0.0f, null,
                        ComposableLambdas.create(78255603, true, MainContent(third as MainActivity, 0), impl), impl, 12582912, 126)
                }
                return Unit
            }
        }
    }
}
