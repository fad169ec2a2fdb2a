// Stand-in for the host's selection container: lets the user select the text inside.
package fleet.compose.foundation.text.selection

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.impl.NoriaState
import noria.ui.RenderNodes

/** [content] renders in a context of its own (composables may be called in it), drawn inside the selection container. */
@Composable
fun NoriaContext.NoriaSelectionContainer(modifier: Modifier = Modifier, content: @Composable NoriaContext.() -> Unit) {
  val state = remember { NoriaState() }
  state.beginPass()
  val locals = currentComposer.currentCompositionLocalMap
  SelectionContainer(modifier) {
    val inner = NoriaContextImpl(state, locals)
    inner.content()
    RenderNodes(inner.nodes)
  }
}
