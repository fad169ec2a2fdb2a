// Stand-in for the host's addition to Compose's Layout (androidx.compose.ui.layout): the form called from a rendering
// context, whose content renders in a rendering context of its own and is measured by the measure policy.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.impl.NoriaState
import noria.ui.RenderNodes

/** Compose's Layout, reachable from where a rendering context's Layout would be picked. */
@Composable
fun ComposeLayout(content: @Composable () -> Unit, modifier: Modifier, measurePolicy: MeasurePolicy) =
  Layout(content, modifier, measurePolicy)

/** A Layout called from a rendering context: [content] renders in a context of its own, laid out by [measurePolicy]. */
@Composable
fun NoriaContext.Layout(content: @Composable NoriaContext.() -> Unit, modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
  val state = remember { NoriaState() }
  val locals = currentComposer.currentCompositionLocalMap
  ComposeLayout({
    state.beginPass()
    val child = NoriaContextImpl(state, locals)
    child.content()
    RenderNodes(child.nodes)
  }, modifier, measurePolicy)
}

/** [onGloballyPositioned] with a runtime-made handler: [f] gets the closure context and the coordinates. */
fun Modifier.onGloballyPositioned(f: (noria.ClosureContext, LayoutCoordinates) -> Unit): Modifier =
  onGloballyPositioned { f(noria.ClosureContext, it) }

/**
 * The multi-content Layout called from a rendering context: each of [contents] renders in a context of its own, and
 * [measurePolicy] measures them as one list of measurables per content.
 */
@Composable
fun NoriaContext.Layout(contents: List<@Composable (NoriaContext) -> Unit>, modifier: Modifier = Modifier,
                        measurePolicy: MultiContentMeasurePolicy) {
  val locals = currentComposer.currentCompositionLocalMap
  val composables = contents.map { content ->
    @Composable {
      val state = remember { NoriaState() }
      state.beginPass()
      val child = NoriaContextImpl(state, locals)
      content(child)
      RenderNodes(child.nodes)
    }
  }
  Layout(contents = composables, modifier = modifier, measurePolicy = measurePolicy)
}

/** The multi-content Layout whose contents are drawn as focus targets: each in a focus target scope of its own context. */
@Composable
@JvmName("LayoutOfFocusTargets")
@kotlin.internal.LowPriorityInOverloadResolution
fun NoriaContext.Layout(contents: List<noria.ui.components.FocusTargetScope.() -> Unit>, modifier: Modifier = Modifier,
                        measurePolicy: MultiContentMeasurePolicy) =
  Layout(contents.map { content -> @Composable { context: NoriaContext -> noria.ui.components.FocusTargetScope(context).content() } },
         modifier, measurePolicy)
