/*
 * Singleton function object that resolves the terminal text spec from whatever context it is
 * given.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.text.TextSpec
import noria.NoriaContext

private data object TerminalTextSpec: (NoriaContext) -> TextSpec {
  override operator fun invoke(context: NoriaContext): TextSpec = context.terminalTextSpec()
}
