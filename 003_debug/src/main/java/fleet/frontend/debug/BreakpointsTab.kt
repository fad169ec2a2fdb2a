package fleet.frontend.debug

import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.debug.DebugBreakpointEntity
import fleet.compose.foundation.focusData
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.ToolPosition
import fleet.navigation.common.api.ViewTypeId
import fleet.frontend.navigation.setupToolClosingPolicy
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.protocol.debug.LineBreakpoint
import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.serialization.Serializable
import noria.NoriaContext
import noria.state
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListState
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.withModifier

/** Where the breakpoints tab opens: it has one place, the list of all breakpoints. */
@Serializable
internal data object BreakpointsTabLocation

internal val BreakpointsTabViewTypeId: ViewTypeId<BreakpointsTabLocation> = ViewTypeId("breakpoints")

/** A row of the breakpoints tab: a breakpoint, the group its type's renderer puts it in, and its title there. */
internal data class BreakpointsTabRow(val breakpoint: DebugBreakpointEntity, val group: String, val title: String)

/**
 * The rows of the breakpoints tab: every breakpoint, titled by the renderer its debugger contributes for its type
 * (a line breakpoint without one is its file and line), by group, then title.
 */
internal fun breakpointsTabRows(): List<BreakpointsTabRow> =
  byEntityType(DebugBreakpointEntity::class).filter { it.exists() }.map { entity ->
    val breakpoint = entity.debugBreakpoint
    val renderer = breakpoint.type.renderer
    val title = renderer?.let { listOfNotNull(it.getTitle(breakpoint), it.getTailText(breakpoint)).joinToString(" ") }
                ?: (breakpoint as? LineBreakpoint)?.let { "${entity.address.path.name}:${it.line + 1}" }
                ?: entity.address.path.name
    BreakpointsTabRow(entity, renderer?.groupTitle ?: breakpoint.type.toString(), title)
  }.sortedWith(compareBy({ it.group }, { it.title }))

/** The breakpoints tab's content: the list of breakpoints; the selected ones are what its breakpoint actions act on. */
internal fun NoriaContext.breakpointsTabView() {
  val rows = breakpointsTabRows()
  val listState = state { ListState(null, persistentHashSetOf()) }
  val model = listModel(rows.map { ListItem(key = it.breakpoint, value = it.breakpoint, text = it.title) }, state = listState)
  val selected = rows.map { it.breakpoint }.filter { it in listState.value.selectedKeys }
  withModifier(Modifier.focusData { put(SelectedBreakpointsDataKey, selected) }) {
    listView(model, fillBounds = true)
  }
}

/** The breakpoints tab: a tool that View Breakpoints (OpenBreakpointsSettings) jumps to. */
internal fun ContributionScope.registerBreakpointsTab() {
  viewType(BreakpointsTabViewTypeId, BreakpointsTabLocation.serializer()) {
    displayName = "Breakpoints"
    icon = IconKeys.Breakpoints.breakpointInactive
    defaultPosition = ToolPosition.BottomPanel
    defaultLocation {
      defineJumpAction { trigger(DebugActionIds.OpenBreakpointsSettings.id) }
      DefaultLocation { BreakpointsTabLocation }
    }
    Open {
      val entity = change { new(BreakpointsTabEntity::class) }
      View(entity) {
        sharedLayoutId = SharedLayoutId(BreakpointsTabEntity::class.toString())
        setupToolClosingPolicy()
        Renderer { breakpointsTabView() }
      }
    }
  }
}
