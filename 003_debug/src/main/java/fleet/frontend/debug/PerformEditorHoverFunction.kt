/*
 * Wraps performEditorHover as a singleton suspend function object, forwarding the editor, the
 * possibly null hover data and the markup setter unchanged.
 */
package fleet.frontend.debug

import andel.intervals.Interval
import fleet.common.document.EditorEntity
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorHoverData

internal object PerformEditorHoverFunction : suspend (EditorEntity, EditorHoverData?, (List<Interval<Long, out MarkupData>>) -> Unit) -> Unit {
  /**
   * Markup results reach the caller only through setMarkups.
   */
  override suspend fun invoke(editor: EditorEntity, hoverData: EditorHoverData?, setMarkups: (List<Interval<Long, out MarkupData>>) -> Unit) {
    performEditorHover(editor, hoverData, setMarkups)
  }
}
