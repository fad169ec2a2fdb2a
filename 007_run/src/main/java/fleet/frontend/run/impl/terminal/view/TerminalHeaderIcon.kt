/*
 * Draws a tab header icon from a theme key, wrapped in a matching Runtime enter and exit scope
 * pair.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.components.Icon
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.ThemeKey

private class TerminalHeaderIcon(private val icon: ThemeKey<String>) : (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    val tabHeader = p1
    Runtime.enterScope(tabHeader, 272)
    tabHeader.Icon(icon)
    Runtime.exitScope(tabHeader)
  }
}
