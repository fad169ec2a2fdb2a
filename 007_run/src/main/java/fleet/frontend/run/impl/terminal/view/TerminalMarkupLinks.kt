package fleet.frontend.run.impl.terminal.view

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.text.TextLine
import andel.text.TextLines
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupOnClickPopup
import fleet.frontend.run.impl.terminal.TerminalMarkup
import fleet.kernel.plugins.PluginScope
import fleet.util.nextLongValue
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import noria.SimpleStateCell
import noria.StateCell
import noria.model.Propagate
import noria.model.components.editor.TextAttributesKey
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorPopup
import kotlin.math.min

/** Marked terminal text as editor markup: drawn in its style, a link that [onClick] follows. */
class HyperlinkWrapper(
  val data: TerminalMarkupData,
  val onClick: suspend (TextLine, TerminalMarkupOnClickPopup) -> Propagate,
) : MarkupData {
  override val priority: Int get() = data.priority

  override fun attributesKey(): TextAttributesKey? = data.markStyleId
}

@OptIn(ExperimentalCoroutinesApi::class)
fun convertParsingResultsToMarkup(
  from: Long,
  to: Long,
  lines: TextLines,
  parsingResults: PersistentList<CompletableDeferred<List<TerminalMarkup>>>,
): Intervals<Long, MarkupData> {
  // Empty text, or the pair (-1, -1), yields no markup.
  if (lines.text.charsCount() == 0L || (from == -1L && to == -1L)) {
    return Intervals.empty()
  } else {
    // Offsets are clamped to the last char so atCharOffset stays in range. With 10 chars, to = 10
    // becomes 9.
    val startLine = lines.atCharOffset(min(lines.text.charsCount() - 1, from)).lineNumber
    val endLine = lines.atCharOffset(min(lines.text.charsCount() - 1, to)).lineNumber
    return (startLine..endLine).mapNotNull {
      val lineFrom = lines[it].fromChar
      // parsingResults is indexed by line number, so it needs one entry per line up to endLine.
      val result = parsingResults[it.toInt()]
      // Only lines whose parsing has finished successfully contribute markup
      if (result.isCompleted && result.getCompletionExceptionOrNull() == null) {
        // Markup ranges are line-relative. A line starting at 40 with range 3..7 becomes 43..47.
        result.getCompleted().map { markup ->
          Interval<Long, MarkupData>(
            nextLongValue(),
            lineFrom + markup.data.textRange.start,
            lineFrom + markup.data.textRange.end,
            false,
            false,
            HyperlinkWrapper(markup.data, markup.onClick)
          )
        }
      } else {
        emptyList()
      }
    }.flatten().let { Intervals.fromIntervals(it) }
  }
}

/**
 * A click at [offset], on [line]: the link marked there (the one of highest priority) follows itself, and what it
 * shows goes in a popup at the offset that [popupState] holds. A click where nothing is marked goes on to others.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun onClick(
  intervals: IntervalsQuery<Long, MarkupData>,
  popupState: StateCell<EditorPopup?>,
  offset: Long,
  line: TextLine,
  pluginScope: PluginScope,
): Propagate {
  val link = intervals.query(offset, offset).map { it.data }.filterIsInstance<HyperlinkWrapper>().maxByOrNull { it.priority }
             ?: return Propagate.CONTINUE
  val popup: TerminalMarkupOnClickPopup = SimpleStateCell {}
  popupState.update { EditorPopup(offset) { popup.value(this) } }
  return link.onClick(line, popup)
}
