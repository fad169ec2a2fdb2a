/*
 * Composes a terminal tab's header as a row. The display name is drawn as a label using the header
 * style's text, italic and bold settings. When the terminal's owner is another user, a 4 dp spacer
 * and that owner's icon follow. Each child call is bracketed by a Runtime.enterScope and exitScope
 * pair on the context it draws into.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.user.UserEntity
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.run.impl.terminal.TerminalTabEntity
import fleet.frontend.ui.icons.userIcon
import fleet.frontend.ui.tabs.ViewHeaderStyle
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tabs.tabNonJumpingLabelText

private class TerminalHeaderContent(private val displayName: String, private val terminalEntity: TerminalTabEntity, private val currentUser: UserEntity) : @Composable (NoriaContext, ViewHeaderStyle, ViewHeaderState) -> Unit {
  @Composable override fun invoke(p1: NoriaContext, p2: ViewHeaderStyle, p3: ViewHeaderState) {
    val tabHeader = p1
    val style = p2
    Runtime.enterScope(tabHeader, 276)
    // The closure receives the four values that the row content reads.
    tabHeader.Row(content = Runtime.closure(*arrayOf(displayName, style, terminalEntity, currentUser)) {
      val row = this as NoriaContext
      Runtime.enterScope(row, 273)
      row.tabNonJumpingLabelText(displayName, style.text, style.italic, style.bold)
      Runtime.exitScope(row)
      // A null owner falls through, and only the label is shown.
      val owner = terminalEntity.owner
      // Only other users' terminals show the owner's icon
      if (currentUser != owner && owner != null) {
        Runtime.enterScope(row, 274)
        row.Spacer(Modifier.width(4.dp))
        Runtime.exitScope(row)
        Runtime.enterScope(row, 275)
        row.userIcon(owner)
        Runtime.exitScope(row)
      }
    })
    Runtime.exitScope(tabHeader)
  }
}
