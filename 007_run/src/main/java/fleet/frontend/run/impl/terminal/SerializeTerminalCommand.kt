/*
 * Encodes a terminal command as JSON text with the default Json instance.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.TerminalCommand
import kotlinx.serialization.json.Json

private object SerializeTerminalCommand : (TerminalCommand) -> CharSequence {
  override fun invoke(it: TerminalCommand): CharSequence {
    return Json.encodeToString(TerminalCommand.serializer(), it)
  }
}
