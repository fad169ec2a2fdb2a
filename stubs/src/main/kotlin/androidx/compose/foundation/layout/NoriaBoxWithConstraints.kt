// Stand-in for the host's BoxWithConstraints called from a rendering context (androidx.compose.foundation.layout):
// Compose's BoxWithConstraints whose content's scope is also a rendering context drawn in the box.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.impl.NoriaState
import noria.ui.RenderNodes
import noria.ui.compose

class NoriaBoxWithConstraintsScope(scope: BoxWithConstraintsScope, state: NoriaState?, locals: CompositionLocalMap?) :
  NoriaContextImpl(state, locals), BoxWithConstraintsScope by scope

/**
 * A BoxWithConstraints emitted into this context: [content] sees the box's constraints and renders into it, placed by
 * [contentAlignment]; [propagateMinConstraints] passes the box's minimum size on to the content.
 */
fun NoriaContext.BoxWithConstraints(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart,
                                    propagateMinConstraints: Boolean = false,
                                    content: @Composable NoriaBoxWithConstraintsScope.() -> Unit): Unit =
  compose {
    val state = remember { NoriaState() }
    state.beginPass()
    val locals = currentComposer.currentCompositionLocalMap
    ComposeBoxWithConstraints(modifier, propagateMinConstraints, contentAlignment) {
      val scope = NoriaBoxWithConstraintsScope(this, state, locals)
      scope.content()
      RenderNodes(scope.nodes)
    }
  }

/**
 * A BoxWithConstraints called in a rendering context's Box: [content]'s scope sees the box's constraints and is a rendering
 * context drawn in the box; [propagateMinConstraints] passes the box's minimum size on to the content.
 */
@Composable
fun NoriaBoxScope.BoxWithConstraints(
  modifier: Modifier = Modifier,
  propagateMinConstraints: Boolean,
  content: @Composable NoriaBoxWithConstraintsScope.() -> Unit,
) {
  val state = remember { NoriaState() }
  state.beginPass()
  val locals = currentComposer.currentCompositionLocalMap
  ComposeBoxWithConstraints(modifier, propagateMinConstraints) {
    val scope = NoriaBoxWithConstraintsScope(this, state, locals)
    scope.content()
    RenderNodes(scope.nodes)
  }
}

/** Compose's BoxWithConstraints, reachable where the rendering context's one would be picked. */
@Composable
private fun ComposeBoxWithConstraints(modifier: Modifier, propagateMinConstraints: Boolean = false,
                                      contentAlignment: Alignment = Alignment.TopStart,
                                      content: @Composable BoxWithConstraintsScope.() -> Unit) =
  BoxWithConstraints(modifier, contentAlignment, propagateMinConstraints, content)
