package fleet.frontend.run.impl.terminal

import fleet.api.exec.ShellMarker

import andel.text.Text
import fleet.common.run.api.TerminalCommand

/**
 * One command line run in a terminal's shell, as a block of the terminal's text: its state and how many chars of
 * the text it covers.
 */
data class TerminalBlock(
  val state: ExecutionUnitState,
  val length: Long,
  /** The shell's markers in the block (prompt, command, output), each starting at its [markerStarts] entry. */
  val markers: List<ShellMarker> = emptyList(),
  val markerStarts: List<Int> = emptyList(),
)

/** The size of what a block store holds. */
data class TerminalBlockMetrics(val charCount: Int, val blockCount: Int)

/**
 * A block read out of the store: its state, its command line, and its text, which starts at [offset] of the
 * terminal's text.
 */
data class CapturedExecutionUnit(
  val state: ExecutionUnitState,
  val command: String?,
  val text: String,
  val offset: Long,
)

/** The unit of [block], which starts at [offset] of [text]. */
fun capture(block: TerminalBlock, offset: Long, text: String): CapturedExecutionUnit {
  val from = offset.coerceIn(0, text.length.toLong()).toInt()
  val to = (offset + block.length).coerceIn(from.toLong(), text.length.toLong()).toInt()
  val command = when (val state = block.state) {
    is ExecutionUnitState.ExecutionInProgress -> state.command
    is ExecutionUnitState.ExecutionFinished -> state.command
    is ExecutionUnitState.ShellInput -> null
  }
  return CapturedExecutionUnit(block.state, command, text.substring(from, to), offset)
}

/**
 * The command lines of a terminal, in order, kept in step with the terminal's [text]: the last block grows with
 * the output of the command line that runs.
 */
data class TerminalBlockStore(
  private val blockList: List<TerminalBlock>,
  val text: String,
) {
  val metrics: TerminalBlockMetrics get() = TerminalBlockMetrics(text.length, blockList.size)

  /** Each block with the offset where it starts. */
  fun blocks(): List<Pair<TerminalBlock, Long>> {
    var offset = text.length.toLong() - blockList.sumOf { it.length }
    return blockList.map { block -> (block to offset.coerceAtLeast(0)).also { offset += block.length } }
  }

  fun capturedUnits(): Sequence<CapturedExecutionUnit> = blocks().asSequence().map { (block, offset) -> capture(block, offset, text) }

  /** The screen changed: the running block now ends where the text does. */
  fun update(command: TerminalCommand.UpdateScreen, newText: Text): TerminalBlockStore = withText(newText.toString())

  /** Lines went to the history and [charsRemovedFromHistory] chars left its start: the oldest blocks shrink. */
  fun update(commands: List<TerminalCommand.AppendHistory>, newText: Text, charsRemovedFromHistory: Int): TerminalBlockStore {
    var removed = charsRemovedFromHistory.toLong()
    val kept = blockList.mapNotNull { block ->
      val cut = minOf(removed, block.length)
      removed -= cut
      // A block whose text left the history entirely is forgotten, unless it still runs.
      if (cut == block.length && block.state !is ExecutionUnitState.ExecutionInProgress) null else block.copy(length = block.length - cut)
    }
    return copy(blockList = kept, text = text.drop(charsRemovedFromHistory)).withText(newText.toString())
  }

  /** A command line starts where the text ends now. */
  fun update(command: TerminalCommand.ExecutionUnitBegin): TerminalBlockStore {
    val state = ExecutionUnitState.ExecutionInProgress(null, command.command, System.currentTimeMillis())
    return copy(blockList = blockList + TerminalBlock(state, 0))
  }

  /** The running command line finished. */
  fun update(command: TerminalCommand.ExecutionUnitComplete): TerminalBlockStore {
    val last = blockList.lastOrNull() ?: return this
    val running = last.state as? ExecutionUnitState.ExecutionInProgress ?: return this
    val finished = ExecutionUnitState.ExecutionFinished(running.workingDirectory, running.command, command.exitCode ?: -1,
                                                        System.currentTimeMillis())
    return copy(blockList = blockList.dropLast(1) + last.copy(state = finished))
  }

  private fun withText(newText: String): TerminalBlockStore {
    val last = blockList.lastOrNull()
    val grown = newText.length.toLong() - text.length
    val blocks = if (last != null && last.state is ExecutionUnitState.ExecutionInProgress && grown > 0)
      blockList.dropLast(1) + last.copy(length = last.length + grown)
    else blockList
    return TerminalBlockStore(blocks, newText)
  }

  companion object {
    fun empty(): TerminalBlockStore = TerminalBlockStore(emptyList(), "")
  }
}
