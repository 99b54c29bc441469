/*
 * Packs many small composable and layout callbacks into one Function2 class. Each instance stores
 * a kind and two captured values, and invoke casts subject, detail, first and second to the types
 * that kind expects before running its body. Composable kinds get a Composer as subject and
 * usually a changed-flags Int as detail, and the skippable ones run their content only when the
 * flags or the composer rule out skipping. Kinds 7 and 9 instead take a measure scope and
 * Constraints and return a measure result, and kind 3 feeds drag input into velocity tracking and
 * a channel. Kind 7 builds a kind 6 instance internally, so those two work as a pair.
 */
package app.ui

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.ui.input.pointer.t
import androidx.compose.ui.layout.I_2
import androidx.compose.ui.layout.J_2
import androidx.compose.ui.layout.d0_2
import androidx.compose.ui.layout.s_2
import androidx.compose.ui.layout.w_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import animation.AnimatedScope
import changes.ChangeOps
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.RenderMode
import common.ComposeNodes
import common.EffectLambda
import common.SceneBody
import content.RowContent
import draw.Graphics
import geometry.Offset
import gestures.DragController
import gestures.DragEvent
import itemcontent.ItemContent
import lambdas.ComposableLambda
import lambdas.ComposableLambdaFactory
import layout.Arrangements
import layout.BoxLayout
import layout.PaddingValues
import layout.RowLayout
import layout.RowScopeImpl
import lazylayout.CachedItem
import lazylayout.ItemContentFactory
import lazylayout.LazyLayoutScope
import lazylayout.NavGraphBuilderProvider
import lazylayout.SaveableHolderScope
import measure.Constraints
import modifier.Alignments
import modifier.EmptyModifier
import modifier.Modifier
import modifier.ModifierMaterializer
import navcompose.ComposableEntry
import navcompose.ComposeDestination
import navigation.NavBackStackEntry
import platform.ComposeOwnerView
import popup.PopupCallbacks
import popup.PopupContent
import popup.PopupLayout
import popup.PopupMeasurePolicy
import popup.PopupSemantics
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerSentinels
import runtime.ContentState
import runtime.Effects
import runtime.RuntimeSupport
import runtime.RuntimeUtils
import saveable.SaveableRegistry
import semantics.Semantics
import state.SaveableSupport
import velocity.VelocityTracker
import velocity.VelocityTracking

/** Several two-argument function bodies sharing one class; [kind] selects the body. */
class ComposeBlock(
  val kind: Int,
  val first: Any?,
  val second: Any?
) : Function2<Any?, Any?, Any?> {

  /**
   * The leading Int takes no part; the block is built exactly as by the primary constructor.
   */
  constructor(unused: Int, kind: Int, first: Any?, second: Any?) : this(kind, first, second)

  /**
   * Builds a kind 1 block with the content lambda as first and the scene as second, matching the
   * casts in invoke.
   */
  constructor(scene: Scene, content: ComposableLambda, flags: Int) : this(1, content, scene)

  /**
   * Builds a kind 2 block with the action as first and the scene as second.
   */
  constructor(scene: Scene, action: Function1<*, *>) : this(2, action, scene)

  /**
   * Builds a kind 4 block with the composition as first and the modifier as second for the call in
   * invoke.
   */
  constructor(
    composition: com.airbnb.lottie.i_2,
    modifier: Modifier,
    renderMode: RenderMode,
    asyncUpdates: AsyncUpdates,
    flags: Int
  ) : this(4, composition, modifier)

  /**
   * The captured values must match what the kind expects, because a mismatched cast throws
   * ClassCastException. Any kind outside 0 to 17, negatives included, runs the visibility-gated
   * body in the else branch.
   */
  override fun invoke(subject: Any?, detail: Any?): Any? {
    when (kind) {
      // Kinds 0, 1, 4, 5 and 12 run unconditionally with flags from updateChangedFlags and never
      // check whether they can skip.
      0 -> {
        val composer = subject as Composer
        val scene = second as Scene
        (first as SceneHandler).render(scene, composer, RuntimeSupport.updateChangedFlags(1))
      }
      1 -> {
        val composer = subject as Composer
        val scene = second as Scene
        val lambda = first as ComposableLambda
        SceneContent.frame(scene, lambda, composer, RuntimeSupport.updateChangedFlags(385))
      }
      2 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        // This skip rule is shared by every Composer kind that reads detail. The body runs unless
        // the low two bits of the flags equal 2 and the composer can skip. For example, c = 6
        // gives 6 and 3 = 2, so the body is skipped when canSkip is true, while c = 1 gives 1, so
        // the body always runs.
        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val scene = second as Scene
          val lambda = first as Function1<*, *>
          // The scene and action are wrapped in a SceneBody lambda through rememberLambda under a
          // fixed key and then framed by SceneContent.frame.
          val body =
            ComposableLambdaFactory.rememberLambda(1156688164, true, SceneBody(scene, lambda), composer)

          SceneContent.frame(scene, body, composer, 384)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      3 -> {
        val change = subject as t
        // The drag offset arrives packed into a single value and is forwarded unchanged in the
        // DragEvent.
        val dragAmount = (detail as Offset).packed
        // Velocity is recorded before the event is sent, so the tracker already holds this change
        // when the event goes out.
        VelocityTracking.addChange(first as VelocityTracker, change)
        val channel = (second as DragController).events
        // With no events channel the change is still tracked for velocity, but no event is sent.
        if (channel != null) {
          channel.trySend(DragEvent(dragAmount))
        }
      }
      4 -> {
        val composer = subject as Composer
        val composition = first as com.airbnb.lottie.i_2
        val modifier = second as Modifier
        com.google.common.reflect.d_2.d(
          composition,
          modifier,
          composer,
          RuntimeSupport.updateChangedFlags(1572921)
        )
      }
      5 -> {
        val composer = subject as Composer
        val owner = first as ComposeOwnerView
        val content = second as Function2<Composer, Int, Unit>
        AndroidCompositionLocals_androidKt.a(
          owner,
          content,
          composer,
          RuntimeSupport.updateChangedFlags(1)
        )
      }
      // This is the content half built by kind 7: first is the caller's content lambda and second
      // is the box scope made from the measure scope and constraints.
      6 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val lambda = first as ComposableLambda
          val boxScope = second as androidx.compose.foundation.layout.c_2
          lambda.invoke(boxScope, composer, 0)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      7 -> {
        // Runs during measurement. It wraps the content from second in a kind 6 block bound to a
        // scope built from this measure scope and constraints, then passes that block to the
        // scope's o under the Unit key. The returned list and the same constraints go to the
        // policy in first, whose result is returned.
        val scope = subject as d0_2
        val constraints = (detail as Constraints).value
        val cVar = androidx.compose.foundation.layout.c_2(scope, constraints)
        val content = ComposeBlock(6, second as ComposableLambda, cVar)

        val list = scope.o(Unit, ComposableLambda(-1945019079, content, true))
        return (first as I_2).b(scope, list, constraints)
      }
      8 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()
        val state = first as ItemContentFactory
        val slot = second as CachedItem

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val holder = state.itemProvider.invoke() as NavGraphBuilderProvider
          // The slot remembers the index where its key was last found, so in the common case no
          // search is needed.
          var slotIndex = slot.lastIndex
          val expected = slot.key

          // The cached index is stale when out of range or pointing at another key
          if (slotIndex >= holder.itemCount() || holder.getKey(slotIndex) != expected) {
            // Example: lastIndex 5 with itemCount 5 fails the bounds test, so the key is searched
            // for. A hit updates lastIndex, while -1 leaves the old index in place for the next
            // attempt.
            slotIndex = holder.indexOf(expected)
            if (slotIndex != -1) {
              slot.lastIndex = slotIndex
            }
          }

          // The found and missing cases use different replace-group keys, so the composer keeps
          // them as distinct groups when an item disappears or returns. A missing key emits an
          // empty group.
          if (slotIndex != -1) {
            val composer2 = composer as ComposerImpl
            composer2.startReplaceGroup(-660479623)
            ItemContent.render(holder, state.stateHolder, slotIndex, slot.key, composer2, 0)
            composer2.end(false)
          } else {
            val composer2 = composer as ComposerImpl
            composer2.startReplaceGroup(-660272047)
            composer2.end(false)
          }

          val composer2 = composer as ComposerImpl
          val slotChanged = composer2.changedInstance(slot)
          // The effect is rebuilt only when a different slot instance arrives or nothing has been
          // remembered yet, and it is then passed with the item key to Effects.disposableEffect.
          var effect = composer2.rememberedValue()

          if (slotChanged || effect === ComposerSentinels.empty) {
            effect = EffectLambda(16, slot)
            composer2.updateRememberedValue(effect)
          }

          Effects.disposableEffect(expected, effect as Function1<Any?, Any?>, composer2)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      // Measure block: it pairs the item factory in first with this measure scope, calls second
      // with that receiver and the constraints rewrapped, and returns the result as the measure
      // result.
      9 -> {
        val scope = subject as d0_2
        val constraints = (detail as Constraints).value
        val receiver = LazyLayoutScope(first as ItemContentFactory, scope)
        val lambda = second as Function2<Any?, Any?, Any?>
        return lambda.invoke(receiver, Constraints(constraints)) as J_2
      }
      10 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()
        val scope = first as SaveableHolderScope

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          // The holder from rememberStateHolder is written into scope.holder before the lambda
          // runs, so the lambda sees it on this pass.
          scope.holder.setValue(SaveableSupport.rememberStateHolder(composer))
          val lambda = second as ComposableLambda
          lambda.invoke(scope, composer, 0)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      11 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val observer = first as ComposableEntry
          val target = second as NavBackStackEntry
          // Runs the entry's content lambda with the back stack entry as its argument.
          observer.content.invoke(target, composer, 0)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      12 -> {
        val composer = subject as Composer
        val left = first as List<*>
        val right = second as Collection<*>
        android.support.v4.media.a_2.i(left, right, composer, RuntimeSupport.updateChangedFlags(1))
      }
      13 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val registry = first as SaveableRegistry
          val lambda = second as ComposableLambda
          android.support.v4.media.session.b_2.j(registry, lambda, composer, 0)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      14 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()
        val node = first as NavBackStackEntry

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val destination = node.destination
          // The destination must be a ComposeDestination, and any other type throws here. Its
          // content receives the animated scope from second and the entry.
          val attrs = (destination as ComposeDestination).content
          attrs.invoke(second as AnimatedScope, node, composer, 0)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      15 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()
        val listener = first as PopupLayout

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          // Semantics on an empty modifier, passed together with the remembered PopupCallbacks to
          // s_2.l, form the base of the popup's modifier chain.
          val semantics = Semantics.semantics(EmptyModifier.instance, false, PopupSemantics.instance)

          val composer2 = composer as ComposerImpl
          val listenerChanged = composer2.changedInstance(listener)
          var observer = composer2.rememberedValue()
          // Callbacks are rebuilt only when the PopupLayout instance changes or nothing has been
          // remembered yet.
          if (listenerChanged || observer === ComposerSentinels.empty) {
            observer = PopupCallbacks(listener, 1)
            composer2.updateRememberedValue(observer)
          }

          // Stay invisible until the popup position can be calculated
          val visible = if (listener.getCanCalculatePosition()) 1.0f else 0.0f
          // Example: while getCanCalculatePosition is false the alpha is 0, so the popup is drawn
          // fully transparent, and once it turns true the alpha becomes 1.
          val modifierAlpha = Graphics.alpha(s_2.l(semantics, observer as Function1<Any?, Any?>), visible)

          val trailing = ComposableLambdaFactory.rememberLambda(
            606497925,
            true,
            PopupContent(second as ContentState, 2),
            composer2
          )
          val c1 = PopupMeasurePolicy.instance
          val keyHash = composer2.compoundKeyHash
          val locals = composer2.currentLocals()
          val j2 = ModifierMaterializer.materialize(composer2, modifierAlpha)
          val factory = androidx.compose.ui.node.j_2.b
          // The node is created when inserting or reused otherwise, before any property is
          // updated. Then the measure policy, locals, key hash and modifier are applied, the
          // content is emitted, and end(true) closes the node group. Kinds 16 and 17 repeat the
          // same sequence.
          composer2.startNode()

          if (composer2.inserting) {
            composer2.createNode(factory)
          } else {
            composer2.useNode()
          }

          RuntimeSupport.update(composer2, c1, androidx.compose.ui.node.j_2.e)
          RuntimeSupport.update(composer2, locals, androidx.compose.ui.node.j_2.d)

          val setKeyHash = androidx.compose.ui.node.j_2.f
          // The key hash is written only on insertion or when the remembered value differs from
          // the current compound key hash.
          if (composer2.inserting || composer2.rememberedValue() != keyHash) {
            ComposeNodes.applyKeyHash(keyHash, composer2, keyHash, setKeyHash)
          }

          RuntimeSupport.update(composer2, j2, androidx.compose.ui.node.j_2.c)
          // Content is invoked only after the node's properties are set, inside the node group
          // that end(true) closes.
          trailing.invoke(composer2, 6)
          composer2.end(true)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      16 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val fillWidth = androidx.compose.foundation.layout.a_2.j(
            EmptyModifier.instance,
            androidx.compose.material3.i_2.g
          )
          // The horizontal alignment depends only on whether first is null: alignmentIfMissing
          // when it is null, alignmentIfPresent otherwise.
          val stateAlignment =
            if ((first as Function2<*, *, *>?) == null) Alignments.alignmentIfMissing else Alignments.alignmentIfPresent
          val modifier = fillWidth.then(HorizontalAlignElement(stateAlignment))
          val weight = second as Function2<Any?, Any?, Any?>
          // The content from second is invoked inside this box node after the node is set up in
          // the same order as kind 15.
          val measure = BoxLayout.measurePolicy(Alignments.boxAlignment, false)

          val composer2 = composer as ComposerImpl
          val keyHash = composer2.compoundKeyHash
          val locals = composer2.currentLocals()
          val j2 = ModifierMaterializer.materialize(composer, modifier)
          val factory = androidx.compose.ui.node.j_2.b
          composer2.startNode()

          if (composer2.inserting) {
            composer2.createNode(factory)
          } else {
            composer2.useNode()
          }

          RuntimeSupport.update(composer, measure, androidx.compose.ui.node.j_2.e)
          RuntimeSupport.update(composer, locals, androidx.compose.ui.node.j_2.d)

          val setKeyHash = androidx.compose.ui.node.j_2.f
          if (composer2.inserting || composer2.rememberedValue() != keyHash) {
            ComposeNodes.applyKeyHash(keyHash, composer2, keyHash, setKeyHash)
          }

          RuntimeSupport.update(composer, j2, androidx.compose.ui.node.j_2.c)
          weight.invoke(composer, 0)
          composer2.end(true)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      17 -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          val horizontal = androidx.compose.material3.t.c
          val insets = androidx.compose.material3.t.d

          val base = androidx.compose.foundation.layout.d_2.a(EmptyModifier.instance, horizontal, insets)
          // The padding from first is applied on top of the base modifier built from the two
          // material3 values.
          val modifier = androidx.compose.foundation.layout.a_2.j(base, first as PaddingValues)

          val arrangement = Arrangements.rowArrangement
          val align = Alignments.rowAlignment
          val scope = second as RowContent

          val policy = RowLayout.measurePolicy(arrangement, align, composer, 54)
          val composer2 = composer as ComposerImpl
          val keyHash = composer2.compoundKeyHash
          val locals = composer2.currentLocals()
          val j2 = ModifierMaterializer.materialize(composer, modifier)
          val factory = androidx.compose.ui.node.j_2.b
          composer2.startNode()

          if (composer2.inserting) {
            composer2.createNode(factory)
          } else {
            composer2.useNode()
          }

          RuntimeSupport.update(composer, policy, androidx.compose.ui.node.j_2.e)
          RuntimeSupport.update(composer, locals, androidx.compose.ui.node.j_2.d)

          val setKeyHash = androidx.compose.ui.node.j_2.f
          if (composer2.inserting || composer2.rememberedValue() != keyHash) {
            ComposeNodes.applyKeyHash(keyHash, composer2, keyHash, setKeyHash)
          }

          RuntimeSupport.update(composer, j2, androidx.compose.ui.node.j_2.c)
          // The row content from second is invoked with the shared RowScopeImpl instance after the
          // node setup used in kind 15.
          scope.invoke(RowScopeImpl.instance, composer, 6)
          composer2.end(true)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      else -> {
        val composer = subject as Composer
        val c = (detail as Number).toInt()

        if ((c and 3) != 2 || !(composer as ComposerImpl).canSkip()) {
          // The Boolean read from first.f keys the data group and decides whether the content
          // runs.
          val visible = (first as w_2).f.getValue() as Boolean
          val lambda = second as Function2<Any?, Any?, Any?>
          val composer2 = composer as ComposerImpl

          composer2.startDataGroup(visible)
          // The changed result records whether visibility differs from the last composition, which
          // decides below between skipping and deactivating.
          val activeChanged = composer2.changed(visible)

          composer2.startReplaceGroup(-869707859)
          if (visible) {
            lambda.invoke(composer2, 0)
          } else {
            // Deactivation refuses to run with nodes still pending and reports a runtime error
            // instead.
            if (composer2.pendingNodes != 0) {
              RuntimeUtils.composeRuntimeError("No nodes can be emitted before calling dactivateToEndGroup")
            }
            // While inserting there is no existing group to skip or deactivate, so hidden content
            // simply emits nothing.
            if (!composer2.inserting) {
              if (!activeChanged) {
                // Still hidden since the last composition, so the existing group is skipped
                // unchanged.
                composer2.skipGroup()
              } else {
                // Deactivate the rest of the group and drop its pending invalidations
                val frame = composer2.reader
                val index = frame.currentGroup
                val offset = frame.currentEnd
                val writer = composer2.changes

                // Pending changes are flushed first so that the deactivate operation is queued
                // after them. Invalidations from the current group to its end are then removed so
                // the hidden content is not recomposed, and the reader moves past the group.
                writer.flushPending(false)
                writer.changeList.operations.push(ChangeOps.deactivate)

                RuntimeUtils.removeRange(composer2.invalidations, index, offset)
                composer2.reader.skipToGroupEnd()
              }
            }
          }
          // The first end closes the replace group and the second closes the data group.
          composer2.end(false)

          // Reuse mode ends once the reader is back at the group where reuse began, and
          // reusingGroup is reset to -1.
          if (composer2.reusing && composer2.reader.parent == composer2.reusingGroup) {
            composer2.reusingGroup = -1
            composer2.reusing = false
          }
          composer2.end(false)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
    }
    // Only kinds 7 and 9 return early with a measure result; every other kind falls through to
    // Unit.
    return Unit
  }
}
