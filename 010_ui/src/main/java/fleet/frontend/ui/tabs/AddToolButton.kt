package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.ghostButtonStyle
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.collectActions
import fleet.frontend.layout.NEW_TOOL_ACTION_TAG
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.windowPanel
import noria.NoriaContext
import noria.SimpleStateCell
import noria.model.performAction
import noria.ui.components.popupButton
import noria.ui.composeContent

/** The room that the add-tool button takes at the end of a tab row (the tabs scroll under it). */
internal val addToolGapSize: Dp = 96.dp

/** Whether [tabGroup]'s tab row ends with the add-tool button: the groups of the side and bottom panels, where tools open. */
internal fun showAddToolButton(tabGroup: TabGroupEntity): Boolean = tabGroup.windowPanel().let { it != null && it != WindowPanel.Main }

/** Draws [content] pinned to the end of this box, over what the box holds (the box's scope is a rendering context). */
internal fun BoxScope.stickyButton(content: (NoriaContext) -> Unit) {
  val end = with(this) { Modifier.align(Alignment.CenterEnd) }
  (this as NoriaContext).group(end) { content(this) }
}

/**
 * The add-tool button of [tabGroup]'s tab row ([NewTabDropdownButton]): its dropdown lists the actions that open a new
 * tool, and the chosen one opens its tool in this tab group.
 */
internal fun NoriaContext.addToolButton(tabGroup: TabGroupEntity) {
  val actionContext = this.actionContext.put(FleetDataKeys.targetTabGroupEntity, tabGroup)
  composeContent {
    val shown = remember { SimpleStateCell(false) }
    popupButton(shown, ghostButtonStyle(), popupContent = {
      val newToolActions = collectActions(actionContext).filter { (_, presentation) -> presentation.enabled && NEW_TOOL_ACTION_TAG in presentation.tags }
      Menu(newToolActions.sortedBy { it.second.name }.map { (action, presentation) ->
        MenuItem.Action(text = presentation.name, onClick = {
          shown.value = false
          performAction(actionContext, action)
        })
      })
    }) { colors, popupShown -> NewTabDropdownButton(colors, popupShown) }
  }
}
