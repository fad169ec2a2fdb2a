package fleet.frontend.ui.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.layout.TabGroupEntity
import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.UiLayout
import noria.ui.components.triggerToShortcut
import noria.ui.composeContent

/** What the main panel's empty tab group lists: the actions that open a file or find one, by the goto panel. */
private val emptyTabGroupActions: List<Pair<String, Trigger>> = listOf(
  "Go to File" to FleetActionIds.ShowGotoFilePanel.id,
  "Recent Files" to FleetActionIds.ShowRecentFilesPanel.id,
  "Find in Files" to CommonTrigger.FindInPath,
  "Go to Action" to FleetActionIds.ShowGotoActionPanel.id,
)

/** The table an empty tab group of the main panel shows: each action's name beside its shortcut in the current keymap. */
internal fun NoriaContext.shortcutsTable() {
  val shortcuts = emptyTabGroupActions.map { (name, trigger) -> Shortcut(name, triggerToShortcut(trigger), trigger) }
  composeContent(Modifier.fillMaxSize(), UiLayout.Box) {
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
      for (shortcut in shortcuts) {
        Row(Modifier.padding(vertical = 4.dp)) {
          UiText(shortcut.name)
          UiText(shortcut.shortcut, color = getTheme()[ThemeKeys.textSecondary], modifier = Modifier.padding(start = 16.dp))
        }
      }
    }
  }
}

/**
 * The editor's empty state of [tabGroup] in the islands layout: the shortcuts table too (the window's empty-state renderer
 * draws the window's grid, this group within it).
 */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.EditorEmptyState(tabGroup: TabGroupEntity) = shortcutsTable()
