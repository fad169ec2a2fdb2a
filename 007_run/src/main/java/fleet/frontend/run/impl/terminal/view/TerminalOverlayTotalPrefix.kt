/*
 * Joins the two prefixes into one string, with the trimmed prefix first and the icon prefix after
 * it.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.State
import noria.NoriaContext

internal fun NoriaContext.TerminalOverlayTotalPrefix(
  trimmedPrefixState: State<String>,
  iconPrefixState: State<String>,
): String =
  trimmedPrefixState.value + iconPrefixState.value
