package fleet.frontend.run.impl.terminal

import andel.text.TextLines
import kotlinx.coroutines.CompletableDeferred
import noria.ui.components.editor.EditorPopup

/**
 * Lines [fromLine]..[toLine] of a terminal's [lines] for the markup worker to mark; [results] has one entry a line of
 * that range, in order, which the worker completes with the line's markup.
 */
class ParsingTask(
  val fromLine: Long,
  val toLine: Long,
  val lines: TextLines,
  val results: List<CompletableDeferred<List<TerminalMarkup>>>,
)

/** What the popup of a followed terminal link shows, at its offset. */
typealias MarkupPopupState = EditorPopup
