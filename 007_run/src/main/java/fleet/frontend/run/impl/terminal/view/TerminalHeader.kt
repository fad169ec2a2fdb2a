package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.Modifier
import fleet.common.run.api.getProcessInfoEntity
import fleet.compose.theme.components.Icon
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.run.impl.terminal.TerminalTabEntity
import fleet.frontend.ui.tabs.tabHeader
import noria.NoriaContext
import noria.ui.components.tabs.tabNonJumpingLabelText
import noria.ui.withModifier

/** The current directory of the terminal's shell, as its process reports it; null before the shell runs. */
val TerminalTabEntity.cwd: String?
  get() = runTaskRequestEntity.runNodeEntity?.getProcessInfoEntity()?.cwd

/** A terminal tab's header: the terminal icon and the profile's name (the task's title when it has none). */
fun NoriaContext.terminalHeaderView(
  tab: TerminalTabEntity,
  state: ViewHeaderState,
  isPreview: Boolean,
  closingPolicy: ViewClosingPolicy,
) {
  val title = tab.profile?.name ?: tab.runTaskRequestEntity.runTask.title
  withModifier(Modifier) {
    tabHeader(state, { Icon(IconKeys.terminal) }, closingPolicy, isPreview) { style, _ ->
      tabNonJumpingLabelText(title, style.text, style.italic, style.bold)
    }
  }
}
