package fleet.frontend.code.daemon.ui

import andel.text.TextLines
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.theme
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.ui.NoriaContent
import noria.ui.components.list.DefaultListCellHeight
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListState
import noria.ui.components.list.listView
import noria.ui.core.ScrollState

/** The height of a row of the problems list. */
internal val listCellHeight: Dp = DefaultListCellHeight

/** The quick fixes of the problem under the problems list's cursor; null until they are known. */
internal data class FixesState(val fixes: List<DaemonFix>? = null)

/** The cursor of the problems list of [entity], kept in the entity: moving it moves the entity's cursor key. */
internal fun NoriaContext.listState(entity: ProblemsViewEntity): StateCell<ListState> =
  state(getter = { ListState(entity.cursorKey) }, commit = { f ->
    change { if (entity.exists()) entity.cursorKey = f(ListState(entity.cursorKey)).cursorKey }
  })

/**
 * The row of problem [index] of [all]: its cell (severity, text, line number); a click moves the editor and the
 * list's cursor to it. The row under the cursor offers its primary fix, once the fixes are known.
 */
internal fun problemsListItem(
  index: Int,
  all: List<Problem>,
  listState: StateCell<ListState>,
  pluginScope: PluginScope,
  editor: EditorEntity,
  lines: TextLines,
  lineNumberFont: TextSpec,
  fillColor: Color,
  fixesState: StateCell<FixesState>,
  numberOfCharsInWidth: Int,
  entity: ProblemsViewEntity,
  applyingPrimaryFixShortcut: MutableState<Boolean>,
  requestEditorFocus: () -> Unit,
): ListItem<Problem> {
  val problem = all[index]
  val lineNumber = lines.offsetToLineNumber(problem.first) + 1
  return ListItem(key = problem.second.id, value = problem, content = { opts ->
    Row(
      Modifier.clickable {
        requestEditorFocus()
        pluginScope.changeAsync(OnClickNavigation(entity, problem, editor, numberOfCharsInWidth))
      },
      verticalAlignment = Alignment.CenterVertically,
    ) {
      ProblemsListCellContent(problem.second, lineNumber, lineNumberFont, fillColor)(this)
    }
    val fix = fixesState.value.fixes?.firstOrNull()
    if (opts.isCursor && fix != null && listState.value.cursorKey == problem.second.id) {
      PrimaryFixMenuContent(null, entity, applyingPrimaryFixShortcut, pluginScope, editor, fix, problem, theme[ThemeKeys.textPrimary])(this)
    }
  })
}

/** Moves the list's cursor by the problems view's pending cursor move (from its first problem when it has none yet). */
internal fun handleCursorMove(
  entity: ProblemsViewEntity,
  model: ListModel<Problem>,
  all: List<Problem>,
  pluginScope: PluginScope,
  editor: EditorEntity,
  numberOfCharsInWidth: Int,
) {
  val move = entity.cursorMove ?: return
  val current = all.indexOfFirst { it.second.id == model.state.value.cursorKey }
  val target = (if (current < 0) 0 else current + move).coerceIn(all.indices)
  pluginScope.changeAsync(CursorMoveNavigation(entity, all[target], editor, numberOfCharsInWidth))
}

/** Keeps [fixesState] to the quick fixes of the problem under the cursor ([cursorKey]); none when no problem is. */
internal fun handleFixesState(
  cursorKey: Any?,
  fixesState: StateCell<FixesState>,
  @Suppress("UNUSED_PARAMETER") model: ListModel<Problem>,
  all: List<Problem>,
  editor: EditorEntity,
  listState: StateCell<ListState>,
) {
  val problem = all.firstOrNull { it.second.id == cursorKey }
  val fixes = if (cursorKey == null || problem == null) ClearFixesState(fixesState.value.fixes)
  else KeepFixesIfCursorMatches(listState, cursorKey, SnapshotStateList<DaemonFix>().also { editor.allFixes(it, null, problem.first) }.toList())(fixesState.value.fixes)
  if (fixes != fixesState.value.fixes) fixesState.update(FixesState(fixes))
}

/** The problems list of [model], indented by [inset] over [fillColor]. */
@Composable
internal fun problemsListContent(inset: Dp, fillColor: Color, model: ListModel<Problem>, @Suppress("UNUSED_PARAMETER") scrollState: StateCell<ScrollState>) =
  NoriaContent(Modifier.background(fillColor).padding(start = inset)) { listView(model) }
