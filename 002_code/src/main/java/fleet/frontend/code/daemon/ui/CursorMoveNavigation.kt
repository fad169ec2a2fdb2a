/*
 * Moves the problems view and the editor to one problem. Run inside a change scope, it makes the
 * problem's row the list cursor, scrolls the list there with a zero ms duration, clears
 * cursorMove, stores the problem's offset, and then navigates the editor to that offset as an
 * empty range.
 */
package fleet.frontend.code.daemon.ui

import andel.editor.EditorScrollKind

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.document.EditorEntity
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.editor.navigate
import fleet.frontend.editor.components.ProblemsViewEntity

import noria.model.components.ListScrollCommand
import noria.model.components.ScrollKind

internal class CursorMoveNavigation(
  private val entity: ProblemsViewEntity,
  private val problem: Pair<Long, DaemonDiagnosticsPostline>,
  private val editor: EditorEntity,
  private val numberOfCharsInWidth: Int,
) : (ChangeScope) -> Unit {
  override operator fun invoke(changeAsync: ChangeScope) {
    entity.cursorKey = problem.second.id
    entity.scrollCommand = ListScrollCommand(
      problem.second.id,
      scrollKind = ScrollKind.Padded(fadeHeight, fadeHeight),
      ms = 0)
    entity.cursorMove = null
    entity.currentOffset = problem.first
    // The editor is moved last, after every list field is written.
    editor.navigate(
      changeScope = changeAsync, // why Async?
      matchFrom = problem.first,
      matchUntil = problem.first,
      scroll = EditorScrollKind.Padded(0, numberOfCharsInWidth + 1),
    )
  }
}
