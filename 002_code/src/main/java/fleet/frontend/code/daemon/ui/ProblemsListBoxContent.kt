/*
 * Renders the problems list inside mouseBlocker, with one row per diagnostic postline and a capped
 * height. The invoke step builds scroll, list, fix and shortcut state, an offset-to-index map and
 * the editor's text lines, then hands them to a ListModel whose item factory calls
 * problemsListItem. When diagnostics exist, cursor moves and fix handling are wired to that model
 * before the box lays the list out at the view width minus an inset.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.common.document.EditorEntity
import fleet.compose.theme.text.TextSpec
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.ui.editor.problemsViewWidth
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.cell
import noria.state
import noria.ui.components.list.ListModel
import noria.ui.components.list.ModelState
import noria.ui.components.list.ListState
import noria.ui.components.list.ListViewOptions
import noria.ui.components.mouseBlocker
import noria.ui.core.ScrollState

internal class ProblemsListBoxContent(
  private val entity: ProblemsViewEntity,
  private val all: List<Pair<Long, DaemonDiagnosticsPostline>>,
  private val editor: EditorEntity,
  private val pluginScope: PluginScope,
  private val lineNumberFont: TextSpec,
  private val fillColor: Color,
  private val numberOfCharsInWidth: Int,
  private val requestEditorFocus: () -> Unit,
) : (BoxScope) -> Unit {
  override fun invoke(boxScope: BoxScope) {
    boxScope.mouseBlocker {
      // Room for 15 rows plus half of another one
      val cellHeight = listCellHeight - 2.dp
      // With a listCellHeight of 24.dp, each row counts as 22.dp, so the cap is 22 × 15 + 12 =
      // 342.dp.
      val maxIntrinsicListHeight = cellHeight * 15 + listCellHeight / 2
      val scrollState = state { ScrollState() }
      val listStateCell: StateCell<ListState> = listState(entity)
      // Keyed by document offset; if two diagnostics share an offset, toMap keeps the later index.
      val indexCell = cell {
        all.mapIndexed { index, (offset, _) -> offset to index }.toMap()
      }
      val fixesState = state { FixesState() }
      val applyingPrimaryFixShortcut = remember { mutableStateOf(false) }
      // Split once here and passed to each row, instead of each item splitting the document.
      val lines = editor.document.text.lines()
      val model: ListModel<Problem> = ListModel(
        all.size,
        listStateCell,
        indexCell,
        ListViewOptions(),
        state { ModelState() },
        null,
        null,
      ) { index ->
        problemsListItem(
          index,
          all,
          listStateCell,
          pluginScope,
          editor,
          lines,
          lineNumberFont,
          fillColor,
          fixesState,
          numberOfCharsInWidth,
          entity,
          applyingPrimaryFixShortcut,
          requestEditorFocus,
        )
      }
      // Cursor and fix handling need a selectable item, so an empty list skips both.
      if (all.isNotEmpty()) {
        handleCursorMove(entity, model, all, pluginScope, editor, numberOfCharsInWidth)

        val selectedIndex = read(listStateCell).cursorKey
        handleFixesState(selectedIndex, fixesState, model, all, editor, listStateCell)
      }
      // The same inset narrows the box and is passed to the list content.
      val inset = 8.dp
      Box(
        modifier = Modifier.heightIn(max = maxIntrinsicListHeight)
          .width(problemsViewWidth - inset),
        content = {
          problemsListContent(inset, fillColor, model, scrollState)
        },
      )
    }
  }
}
