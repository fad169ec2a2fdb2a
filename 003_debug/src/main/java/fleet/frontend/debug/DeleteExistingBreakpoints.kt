/*
 * Shared change-scope step that deletes each given breakpoint anchor entity;
 * DeleteBreakpointAtLine builds it from the anchors on the target line.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.kernel.SharedChangeScope

internal class DeleteExistingBreakpoints(
  private val existingBreakpoints: List<DebugBreakpointAnchorEntity>,
) : (SharedChangeScope) -> Unit {
  override fun invoke(shared: SharedChangeScope) {
    // An empty list deletes nothing.
    existingBreakpoints.forEach { breakpoint ->
      shared.delete(breakpoint)
    }
  }
}
