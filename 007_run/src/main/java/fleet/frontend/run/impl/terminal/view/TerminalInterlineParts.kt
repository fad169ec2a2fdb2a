package fleet.frontend.run.impl.terminal.view

import andel.lines.GutterWidget
import andel.lines.Interline
import andel.lines.LineBasedHeight
import andel.text.Text
import fleet.common.run.api.output.EntityWithOutput
import fleet.util.UID
import java.util.SortedMap
import java.util.TreeMap

/** The line under which a process launched from the terminal shows its state: the run node [uid]'s. */
internal data class ProcessInterline(
  val uid: UID,
  override val height: LineBasedHeight,
  override val gutterWidget: GutterWidget?,
) : Interline

/** A process launched from the terminal: what holds its output. */
data class LaunchedProcess(val entityWithOutput: EntityWithOutput)

/** The processes launched from the terminal, by the history line (counted from the terminal's start) they began at. */
data class LaunchedProcesses(val processes: SortedMap<Long, LaunchedProcess> = TreeMap())

/**
 * What the terminal's interlines are made from: its [text], each line's interlines from the markup, the processes it
 * launched, and the number of its first history line still kept (the lines before it were dropped).
 */
data class TerminalInterlineDependencies(
  val text: Text,
  val parsingResults: List<List<Interline>>,
  val launchedProcesses: LaunchedProcesses,
  val firstHistoryLineNumber: Long,
)
