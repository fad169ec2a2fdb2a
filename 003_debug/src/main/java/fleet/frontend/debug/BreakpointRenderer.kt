/*
 * Describes how breakpoints of one kind are displayed. Implementers must supply groupTitle and
 * getTitle, while the icon, title colour, tail text and settings view all default to null.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.graphics.Color

import fleet.common.debug.DebugBreakpointEntity
import fleet.protocol.debug.FleetBreakpoint

import noria.model.ThemeKey

interface BreakpointRenderer {
  val groupTitle: String

  fun getIcon(breakpoint: FleetBreakpoint, registered: Boolean): ThemeKey<String>? = null

  fun getTitle(breakpoint: FleetBreakpoint): String
  fun getTitleColor(breakpoint: FleetBreakpoint): ThemeKey<Color>? = null
  fun getTailText(breakpoint: FleetBreakpoint): String? = null
  fun settingsView(breakpointEntity: DebugBreakpointEntity): ((RowScope) -> Unit)? = null

}
