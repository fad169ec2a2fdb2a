/*
 * Adapts handleHover into the suspending hover callback for one editor entity, passing on the
 * hover data, which may be null, and the callback that receives hovered hyperlink intervals.
 */
package fleet.frontend.ui.editor

import andel.intervals.Interval

import fleet.common.document.EditorEntity
import fleet.frontend.editor.handleHover

import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorHoverData

private class EditorDataHoverHandler(private val dbEditor: EditorEntity) : suspend (EditorHoverData?, (List<Interval<Long, MarkupData>>) -> Unit) -> Unit {
  override suspend fun invoke(hoverData: EditorHoverData?, hoveredHyperlinkIntervals: (List<Interval<Long, MarkupData>>) -> Unit) {
    handleHover(dbEditor, hoverData, hoveredHyperlinkIntervals)
  }
}
