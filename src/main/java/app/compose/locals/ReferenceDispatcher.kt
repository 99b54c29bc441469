/*
 * Bound one-argument function references: the receiver is fixed at construction and cast to
 * whatever type the selected case expects, so a mismatch fails with ClassCastException.
 * Constructors give FunctionReferenceImpl its owner class, name and JVM descriptor. invoke covers
 * focus moves on the Compose host and interop nodes, hardware keys in text fields, form state and
 * uploads on three feedback view models, and date-format field reads.
 */
package app.compose.locals

import android.net.Uri
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import dateformat.AlwaysTrueValidator
import dateformat.FieldAccessor
import dateformat.NumericStringFormatter
import dateformat.ValuePredicate
import app.math.decimal.DecimalFraction
import focus.FocusDirectionEvent
import focus.FocusResultState
import focus.FocusUtils
import graphics.RectConversions
import input.KeyEventUtils
import input.KeyEventWrapper
import interop.FocusInteropNode
import interop.FocusInteropUtils
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import app.compose.material.KeyCommandLambda
import app.compose.material.TextFieldKeyInput

/** Single-argument bound function references, selected by [caseIndex]. */
class ReferenceDispatcher : FunctionReferenceImpl, Function1<Any?, Any?> {

    /**
     * Fixed at construction; any index outside 0..27 falls to the Int? field read at the end of
     * invoke.
     */
    val caseIndex: Int

    /**
     * Binds AlwaysTrueValidator.INSTANCE.test; caseIndex 27 then returns true without touching the
     * receiver.
     */
    constructor() : super(
        1,
        AlwaysTrueValidator.INSTANCE,
        AlwaysTrueValidator::class.java,
        "test",
        "test(Ljava/lang/Object;)Z",
        0
    ) {
        caseIndex = 27
    }

    /**
     * Name and descriptor must match invoke's case for the same i: i = 18 records setRating with
     * (I)V and runs case 18, the range-checked rating update. Any i outside 17..20 is labelled
     * updateDescription, which matches the behaviour only when i is 16.
     */
    constructor(i: Int, o: Any?) : super(
        1,
        o,
        ProjectFeedbackViewModel::class.java,
        when (i) {
            17 -> "updateEmail"
            18 -> "setRating"
            19 -> "addImages"
            20 -> "getImageUploadStatus"
            else -> "updateDescription"
        },
        when (i) {
            17 -> "updateEmail(Ljava/lang/String;)V"
            18 -> "setRating(I)V"
            19 -> "addImages(Ljava/util/List;)V"
            20 -> "getImageUploadStatus(Landroid/net/Uri;)Lcom/selvedex/macaron/ui/components/feedback/ImageUploadStatus;"
            else -> "updateDescription(Ljava/lang/String;)V"
        },
        0
    ) {
        caseIndex = i
    }

    /**
     * The first six arguments go straight to FunctionReferenceImpl and i2 alone picks the case, so
     * the caller keeps the label and the behaviour consistent.
     */
    constructor(i: Int, o: Any?, c: Class<*>, s: String, s1: String, i1: Int, i2: Int) : super(i, o, c, s, s1, i1) {
        caseIndex = i2
    }

    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // Registering an equal callback twice leaves a single pending entry.
        0 -> {
            val obj = p as Function0<Unit>
            val listener = receiver as ComposeHostView
            if (!listener.pendingCallbacks.contains(obj)) {
                listener.pendingCallbacks.add(obj)
            }
            Unit
        }
        // Moves focus from the host to a neighbouring Android view. Direction values 7 and 8
        // return false with no search; any other value without a view-system equivalent throws.
        1 -> {
            val event = p as FocusDirectionEvent
            val self = receiver as ComposeHostView
            if (event.value == 7 || event.value == 8) false
            else {
                val number =
                    FocusUtils.toFocusSearchDirection(event.value) ?: error("Invalid focus direction")
                val direction = number
                // Without layout coordinates the search starts from the view focused inside the
                // host; otherwise it starts from the host's bounds, which are also passed to
                // moveFocusTo. No candidate gives false.
                val rect = self.layoutCoordinatesOrNull()?.let {
                    RectConversions.boundsOf(it)
                }
                val next = FocusFinder.getInstance().run {
                    if (rect == null) findNextFocus(self, self.findFocus(), direction)
                    else findNextFocusFromRect(self, rect, direction)
                }
                next?.let { FocusUtils.moveFocusTo(it, direction, rect) } ?: false
            }
        }
        // Handles a hardware key in a text field: it first tries to turn the key into typed text,
        // then tries the field's key mapping, and returns whether the event was consumed.
        2 -> {
            val event = (p as KeyEventWrapper).event
            val self = receiver as TextFieldKeyInput
            val selectionState = self.preparedSelectionState
            val editable = self.editable
            // A printable key press becomes a commit command; a combining accent is held until the next key.
            val commitCommand =
                if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
                    val deadKeyState = self.keyCombiner
                    val unicodeChar = event.unicodeChar
                    // An accent key yields no text here, so its event goes on to the key-mapping
                    // branch. A getDeadChar result of 0 means the pair has no combined form, and
                    // the plain character is used.
                    val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                        deadKeyState.deadKeyCode = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                        null
                    } else {
                        val pendingDeadKey = deadKeyState.deadKeyCode
                        if (pendingDeadKey != null) {
                            deadKeyState.deadKeyCode = null
                            KeyCharacterMap.getDeadChar(pendingDeadKey, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                        } else {
                            unicodeChar
                        }
                    }
                    if (codePoint != null) {
                        // appendCodePoint keeps characters outside the Basic Multilingual Plane
                        // intact.
                        androidx.compose.ui.text.input.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    null
                }
            // Typed text on a read-only field returns false, leaving the event unconsumed.
            if (commitCommand != null) {
                if (editable) {
                    self.applyCommands(listOf(commitCommand))
                    selectionState.a = null
                    true
                } else {
                    false
                }
            } else if (KeyEventUtils.getType(event) == 2) {
                val command = self.keyMapping.map(event)
                // A command that does not edit text runs even on a read-only field; an unmapped
                // key, or an editing command when the field is not editable, returns false.
                if (command != null && (!command.getEditsText() || editable)) {
                    // Starts true; the result is whatever it holds after runCommand has run.
                    val isCommandHandled = Ref.BooleanRef()
                    isCommandHandled.element = true
                    val runCommand = KeyCommandLambda(command, self, isCommandHandled)
                    val value = self.value
                    val preparedSelection = androidx.compose.foundation.text.selection.e0_2(
                        value, self.offsetMapping, self.state.layoutResult(), selectionState
                    )
                    runCommand.invoke(preparedSelection)
                    // onValueChange fires only if either comparison shows a change, so a command
                    // that changes nothing produces no update. forceNextSnapshot is set after
                    // every command that runs.
                    if (!androidx.compose.ui.text.L_2.a(preparedSelection.f, value.b) || preparedSelection.g != value.a) {
                        self.onValueChange.invoke(
                            androidx.compose.ui.text.input.A_2.a(value, preparedSelection.g, preparedSelection.f, 4)
                        )
                    }
                    self.undoManager?.forceNextSnapshot = true
                    isCommandHandled.element
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Cases 3 to 9 serve FeedbackViewModel. Cases 8, 13 and 20 return the upload status
        // object; the other view-model cases return Unit.
        3 -> {
            val uri = p as Uri
            val vm = receiver as FeedbackViewModel
            vm.uploads.removeImage(uri)
            Unit
        }
        4 -> {
            val content = p as String
            val vm = receiver as FeedbackViewModel
            // Reads value and assigns the copy as two separate steps, whereas cases 16 to 18 use
            // update.
            vm.uiState.apply {
                this.value = value.copy(
                    description = content,
                )
            }
            Unit
        }
        5 -> {
            val content = p as String
            val vm = receiver as FeedbackViewModel
            vm.uiState.apply {
                this.value = value.copy(
                    email = content,
                )
            }
            Unit
        }
        6 -> {
            val index = (p as Number).toInt()
            val vm = receiver as FeedbackViewModel

            // Inclusive bound: with maxRating 5, ratings 0 to 5 are stored, while -1 or 6 are
            // dropped without error.
            if (index >= 0 && index <= vm.uploads.maxRating) {
                vm.uiState.apply { value = value.copy(rating = index) }
            }
            Unit
        }
        7 -> {
            val uris = p as List<Uri>
            val vm = receiver as FeedbackViewModel
            vm.uploads.addImages(uris)
            Unit
        }
        8 -> {
            val uri = p as Uri
            val vm = receiver as FeedbackViewModel
            vm.uploads.getImageUploadStatus(uri)
        }
        9 -> {
            val uri = p as Uri
            val vm = receiver as FeedbackViewModel
            vm.uploads.retryImage(uri)
            Unit
        }
        // Cases 10 to 15 repeat the same operations for GroupChatReportViewModel, with no rating
        // case.
        10 -> {
            val content = p as String
            val vm = receiver as GroupChatReportViewModel
            vm.uiState.apply {
                this.value = this.value.copy(
                    description = content,
                )
            }
            Unit
        }
        11 -> {
            val content = p as String
            val vm = receiver as GroupChatReportViewModel
            vm.uiState.apply {
                this.value = value.copy(
                    email = content,
                )
            }
            Unit
        }
        12 -> {
            val uris = p as List<Uri>
            val vm = receiver as GroupChatReportViewModel
            vm.uploads.addImages(uris)
            Unit
        }
        13 -> {
            val uri = p as Uri
            val vm = receiver as GroupChatReportViewModel
            vm.uploads.getImageUploadStatus(uri)
        }
        14 -> {
            val uri = p as Uri
            val vm = receiver as GroupChatReportViewModel
            vm.uploads.retryImage(uri)
            Unit
        }
        15 -> {
            val uri = p as Uri
            val vm = receiver as GroupChatReportViewModel
            vm.uploads.removeImage(uri)
            Unit
        }
        // Cases 16 to 20 serve ProjectFeedbackViewModel. update repeats the copy until its
        // compare-and-set succeeds, so a concurrent change to another field is kept.
        16 -> {
            val value = p as String
            val vm = receiver as ProjectFeedbackViewModel
            vm.uiState.update {
                it.copy(
                    description = value,
                )
            }
        }
        17 -> {
            val value = p as String
            val vm = receiver as ProjectFeedbackViewModel
            vm.uiState.update {
                it.copy(
                    email = value,
                )
            }
        }
        18 -> {
            val index = (p as Number).toInt()
            val vm = receiver as ProjectFeedbackViewModel

            if (index in 0..vm.uploads.maxRating) {
                vm.uiState.update { it.copy(rating = index) }
            }
            Unit
        }
        19 -> {
            val uris = p as List<Uri>
            val vm = receiver as ProjectFeedbackViewModel
            vm.uploads.addImages(uris)
            Unit
        }
        20 -> {
            val uri = p as Uri
            val vm = receiver as ProjectFeedbackViewModel
            vm.uploads.getImageUploadStatus(uri)
        }
        // Moves focus into an embedded Android view. If the view or a descendant already has
        // focus, it returns Default. Otherwise it moves focus along the direction from the focus
        // owner's rectangle, and returns Cancel when that move fails.
        21 -> {
            val direction = (p as FocusDirectionEvent).value
            val self = receiver as FocusInteropNode
            val view = FocusInteropUtils.embeddedView(self)
            if (view.isFocused || view.hasFocus()) FocusResultState.Default
            else {
                val focusOwner =
                    (androidx.compose.ui.node.n.g(self) as ComposeHostView).focusOwner
                val result =
                    FocusUtils.moveFocusTo(
                        view,
                        FocusUtils.toFocusSearchDirection(direction),
                        FocusInteropUtils.focusedRect(
                            focusOwner,
                            androidx.compose.ui.node.n.g(self) as View,
                            view
                        )
                    )
                if (result) FocusResultState.Default else FocusResultState.Cancel
            }
        }
        // Moves focus out of an embedded view; a view holding no focus returns Default at once.
        22 -> {
            val direction = (p as FocusDirectionEvent).value
            val self = receiver as FocusInteropNode
            val view = FocusInteropUtils.embeddedView(self)
            if (!view.hasFocus()) FocusResultState.Default
            else {
                val focusOwner =
                    (androidx.compose.ui.node.n.g(self) as ComposeHostView).focusOwner
                val hostView = androidx.compose.ui.node.n.g(self) as View
                // The search covers the whole host, starting from the previously focused child or
                // else the focused rectangle. A target inside the embedded view takes focus and
                // Cancel is returned. Otherwise the host must take focus back, or error throws
                // IllegalStateException.
                if (view is ViewGroup) {
                    val viewBounds =
                        FocusInteropUtils.focusedRect(focusOwner, hostView, view)
                    // Fall back to searching downwards when the direction has no view equivalent.
                    val direction1 = FocusUtils.toFocusSearchDirection(direction) ?: 130
                    val searcher = FocusFinder.getInstance()
                    val previousFocused = self.focusedChild
                    val nextView = if (previousFocused != null) searcher.findNextFocus(
                        hostView as ViewGroup, previousFocused, direction1
                    ) else searcher.findNextFocusFromRect(hostView as ViewGroup, viewBounds, direction1)

                    if (nextView != null && FocusInteropUtils.containsDescendant(view, nextView)) {
                        nextView.requestFocus(direction1, viewBounds)
                        FocusResultState.Cancel
                    } else {
                        if (hostView.requestFocus()) FocusResultState.Default
                        else error("host view did not take focus")
                    }
                } else {
                    if (hostView.requestFocus()) FocusResultState.Default
                    else error("host view did not take focus")
                }
            }
        }
        // Cases 23, 25 and the fallback each read a field through its accessor; they differ only
        // in the cast applied to the result.
        23 -> (receiver as FieldAccessor).read(p) as DecimalFraction?
        24 -> (receiver as NumericStringFormatter).let {
            val field = it.field
            val intValue = (field.accessor.read(p) as Number).toInt()
            it.strings.getOrNull(intValue - field.minValue)
                ?: "The value $intValue of ${field.name} does not have a corresponding string representation"
        }
        25 -> (receiver as FieldAccessor).property.get(p)
        26 -> (receiver as ValuePredicate).test(p)
        // Returns true for any argument; this case is reached through the no-argument constructor.
        27 -> true
        else -> (receiver as FieldAccessor).read(p) as Int?
    }

}
