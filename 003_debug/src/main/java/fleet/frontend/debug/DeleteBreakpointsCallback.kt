/*
 * Intent callback that wraps its breakpoint list in DeleteBreakpointsShared and runs it through
 * the shared change scope.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugBreakpointEntity
import fleet.frontend.actions.PerformChangeScope
import fleet.kernel.shared

internal class DeleteBreakpointsCallback(private val breakpointEntities: List<DebugBreakpointEntity>) : (PerformChangeScope) -> Unit {
  override fun invoke(scope: PerformChangeScope) {
    scope.shared(DeleteBreakpointsShared(breakpointEntities))
  }
}
