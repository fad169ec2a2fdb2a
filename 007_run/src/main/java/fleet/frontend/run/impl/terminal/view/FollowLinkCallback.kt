/*
 * Acts as a perform action for a terminal link. In a coroutine launched on the perform scope, it
 * maps the captured offset onto the editor's current document and finds the text line holding that
 * offset. It then passes both, with the markup intervals, popup state and plugin scope, to
 * onClick.
 */
package fleet.frontend.run.impl.terminal.view

import andel.CapturedOffset
import andel.intervals.IntervalsQuery
import andel.rebase
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch
import noria.StateCell
import noria.model.PerformScope
import noria.model.Requirement
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup

internal class FollowLinkCallback(private val targetOffset: Requirement<CapturedOffset>, private val editorModel: Requirement<EditorModel>, private val intervals: IntervalsQuery<Long, MarkupData>, private val terminalMarkupPopupState: StateCell<EditorPopup?>, private val pluginScope: PluginScope) : (PerformScope) -> Unit {
  override fun invoke(p1: PerformScope) {
    val callback = p1
    callback.coroutineScope.launch {
      // The captured offset is rebased onto the current document before use, so the line lookup
      // below gets a position that is valid for that document.
      val offsetAsOfStart = callback.getValue(targetOffset).rebase(callback.getValue(editorModel).editor.document)
      val textLine = callback.getValue(editorModel).editor.document.text.lineAtCharOffset(offsetAsOfStart)
      onClick(
        intervals,
        terminalMarkupPopupState,
        offsetAsOfStart,
        textLine,
        pluginScope
      )
    }

  }
}
