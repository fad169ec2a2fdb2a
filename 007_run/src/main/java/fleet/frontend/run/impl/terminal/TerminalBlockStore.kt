package fleet.frontend.run.impl.terminal

import andel.text.Text
import fleet.common.run.api.TerminalCommand

/**
 * One command line run in a terminal's shell: its state and where its output lies in the terminal's text
 * ([from] until [to], which moves as output comes while it runs).
 */
data class CapturedExecutionUnit(
  val state: ExecutionUnitState,
  val from: Long,
  val to: Long,
)

/**
 * The command lines of a terminal, in order, kept in step with the terminal's text.
 */
data class TerminalBlockStore(
  private val units: List<CapturedExecutionUnit>,
  private val textLength: Long,
) {
  fun capturedUnits(): Sequence<CapturedExecutionUnit> = units.asSequence()

  /** The screen changed: a running unit's output now ends where the text does. */
  fun update(command: TerminalCommand.UpdateScreen, newText: Text): TerminalBlockStore =
    withEnd(newText.charsCount())

  /** Lines went to the history and [charsRemovedFromHistory] chars left its start: every unit moves back. */
  fun update(commands: List<TerminalCommand.AppendHistory>, newText: Text, charsRemovedFromHistory: Int): TerminalBlockStore {
    val shifted = units.mapNotNull { unit ->
      val from = unit.from - charsRemovedFromHistory
      val to = unit.to - charsRemovedFromHistory
      // A unit whose output left the history entirely is forgotten.
      if (to < 0) null else unit.copy(from = from.coerceAtLeast(0), to = to)
    }
    return TerminalBlockStore(shifted, textLength - charsRemovedFromHistory).withEnd(newText.charsCount())
  }

  /** A command line starts where the text ends now. */
  fun update(command: TerminalCommand.ExecutionUnitBegin): TerminalBlockStore {
    val state = ExecutionUnitState.ExecutionInProgress(null, command.command, System.currentTimeMillis())
    return copy(units = units + CapturedExecutionUnit(state, textLength, textLength))
  }

  /** The running command line finished. */
  fun update(command: TerminalCommand.ExecutionUnitComplete): TerminalBlockStore {
    val last = units.lastOrNull() ?: return this
    val running = last.state as? ExecutionUnitState.ExecutionInProgress ?: return this
    val finished = ExecutionUnitState.ExecutionFinished(running.workingDirectory, running.command, command.exitCode ?: -1,
                                                        System.currentTimeMillis())
    return copy(units = units.dropLast(1) + last.copy(state = finished))
  }

  private fun withEnd(length: Long): TerminalBlockStore {
    val last = units.lastOrNull()
    val updated = if (last != null && last.state is ExecutionUnitState.ExecutionInProgress) units.dropLast(1) + last.copy(to = length) else units
    return TerminalBlockStore(updated, length)
  }

  companion object {
    fun empty(): TerminalBlockStore = TerminalBlockStore(emptyList(), 0)
  }
}
