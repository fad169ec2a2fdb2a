/*
 * Function object that ignores its scope and returns whether scrollbar marks are enabled for the
 * current editor data.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import noria.NoriaContext
import noria.ui.components.editor.EditorData

private class ScrollbarMarksEnabledMemo(
  val editorDataState: State<EditorData>
) : (NoriaContext) -> Boolean {
  override fun invoke(scope: NoriaContext): Boolean {
    return scrollbarMarksEnabled(editorDataState.value)
  }
}
