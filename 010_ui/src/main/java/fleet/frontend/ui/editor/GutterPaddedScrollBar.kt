/*
 * Draws the horizontal scroll bar inset so that it starts after the gutter and stops before the
 * vertical scroll bar. It reads the gutter size, the editor settings and the shared horizontal
 * scroll state.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.frontend.editor.EditorRenderingSettingsKeys

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.core.ScrollState
import noria.ui.core.hoverScrollBarThickness

private class GutterPaddedScrollBar(
  val gutterSizeState: MutableState<GutterSize?>,
  val horizontalScrollState: StateCell<ScrollState>,
  val editorDataState: State<EditorData>,
) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    // The gutter must already be measured, because a null size throws at the !! operator. The
    // extra 1.dp reaches just past the gutter edge.
    val gutterWidth = gutterSizeState.value!!.width + 1.dp
    val scrollBarThickness = scope.hoverScrollBarThickness() + 1.dp
    scope.withModifier(Modifier.padding(start = gutterWidth, end = scrollBarThickness)) {
      val alwaysShowHorizontalScrollbar: Boolean =
        memo {
          editorDataState.value.settings[EditorRenderingSettingsKeys.alwaysShowHorizontalScrollbar.toEditorSettingsKey()] ==
            true
        }
      horizontalScrollBar(
        horizontalScrollState,
        alwaysShowHorizontalScrollbar,
      )
    }
  }
}
