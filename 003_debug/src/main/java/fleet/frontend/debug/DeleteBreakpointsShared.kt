/*
 * Removes breakpoints in a shared change scope: non-default ones are deleted, while default ones
 * are only switched off.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import fleet.common.debug.DebugBreakpointEntity
import fleet.kernel.SharedChangeScope

internal class DeleteBreakpointsShared(private val breakpointEntities: List<DebugBreakpointEntity>) : (SharedChangeScope) -> Unit {
  override fun invoke(shared: SharedChangeScope) {
    // Entities that no longer exist are skipped.
    breakpointEntities
      .filter { it.exists() }
      .forEach {
      // A default breakpoint is never deleted, and one already disabled is left untouched.
      if (!it.debugBreakpoint.default) { shared.delete(it) }
      // delete or disable, depending on whether breakpoint is default
      else if (it.debugBreakpoint.enabled) { it.setEnabled(false) }
    }
  }
}
