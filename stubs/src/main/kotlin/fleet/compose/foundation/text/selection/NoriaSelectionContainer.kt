// Stand-in for the host's selection container: lets the user select the text inside.
package fleet.compose.foundation.text.selection

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.ui.RenderNodes
import noria.ui.compose

fun NoriaContext.NoriaSelectionContainer(modifier: Modifier = Modifier, content: NoriaContext.() -> Unit) {
  val inner = NoriaContextImpl(noriaState, compositionLocals)
  inner.content()
  compose { SelectionContainer(modifier) { RenderNodes(inner.nodes) } }
}
