package fleet.frontend.ui.tabs

import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.TabHeaderRendererEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.layout.tabs
import fleet.frontend.renderEntity
import noria.NoriaContext
import noria.scope
import noria.ui.UiLayout

/**
 * Draws a tab group: a row with the header of each of its tabs (through the header renderer registered
 * for the tab's class), then its active tab.
 */
internal fun NoriaContext.tabGroup(entity: TabGroupEntity) {
  group(Modifier, UiLayout.Column) {
    group(Modifier, UiLayout.Row) {
      val active = entity.active
      entity.tabs.forEach { tab ->
        scope(tab.eid) {
          lookupOne(TabHeaderRendererEntity::kClass, tab.entityClass)?.renderer
            ?.invoke(this, tab, ViewHeaderState(active = tab == active, hovered = false), tab == entity.preview)
        }
      }
    }
    entity.active?.let { renderEntity(it) }
  }
}

/**
 * One tab of [tabGroup]'s row, drawn by the header renderer of the tab's class with [modifier]: active when it is the
 * group's active tab, a preview when it is the group's preview. ([alwaysShowCloseButton] is the row's: the headers here
 * draw their close button themselves.)
 */
internal fun NoriaContext.renderTabItem(tabGroup: TabGroupEntity, tab: TabEntity, modifier: Modifier, @Suppress("UNUSED_PARAMETER") alwaysShowCloseButton: Boolean) {
  group(modifier, UiLayout.Box) {
    lookupOne(TabHeaderRendererEntity::kClass, tab.entityClass)?.renderer
      ?.invoke(this, tab, ViewHeaderState(active = tab == tabGroup.active, hovered = false), tab == tabGroup.preview)
  }
}
