/*
 * Orders editor widgets by their widget type's z-index, ascending; equal z-indexes compare as 0.
 */
package fleet.frontend.stickyLinesView

import noria.ui.components.editor.EditorWidget

class WidgetZIndexComparator : Comparator<EditorWidget> {
  override fun compare(one: EditorWidget, two: EditorWidget): Int {
    return compareValues(one.widgetType.zIndex, two.widgetType.zIndex)
  }
}
