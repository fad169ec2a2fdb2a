/*
 * Supplies the title and icon for exception breakpoints, showing the inactive icon unless the
 * breakpoint is both enabled and registered.
 */
package fleet.frontend.debug

import fleet.frontend.icons.IconKeys
import fleet.protocol.debug.ExceptionBreakpoint
import fleet.protocol.debug.FleetBreakpoint
import noria.model.ThemeKey

abstract class ExceptionBreakpointRenderer: BreakpointRenderer {
    /**
     * Precondition: the breakpoint must be an ExceptionBreakpoint, or this cast throws.
     */
    override fun getTitle(breakpoint: FleetBreakpoint): String = (breakpoint as ExceptionBreakpoint).exceptionClassName

    override fun getIcon(breakpoint: FleetBreakpoint, registered: Boolean): ThemeKey<String>? =
      if (breakpoint.enabled && registered) IconKeys.Breakpoints.exceptionBreakpoint else IconKeys.Breakpoints.exceptionBreakpointInactive
}
