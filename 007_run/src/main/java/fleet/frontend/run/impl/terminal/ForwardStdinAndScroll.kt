/*
 * Passes typed bytes to the type-ahead manager as key events, then sends them to stdin and
 * requests scrolling.
 */
package fleet.frontend.run.impl.terminal

import com.jediterm.core.typeahead.TerminalTypeAheadManager
import fleet.common.run.api.StdinCommand
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel

internal suspend fun forwardStdinAndScroll(sequence: Blob, input: SendChannel<StdinCommand>, terminalStateImpl: TerminalStateImpl): UpdateType {
  TerminalTypeAheadManager.TypeAheadEvent.fromByteArray(sequence.bytes).forEach { typeAheadEvent ->
    terminalStateImpl.terminalTypeAheadManager.onKeyEvent(typeAheadEvent)
  }
  // May suspend while the stdin channel is full.
  input.send(StdinCommand(sequence))
  return UpdateType.UpdateScroll
}
