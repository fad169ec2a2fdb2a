/*
 * Wraps a fetchChildren call on one stack frame entity as a function of a shared change scope,
 * which it ignores.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.fetchChildren
import fleet.kernel.SharedChangeScope

internal class FetchStackFrameChildren(private val debugStackEntity: DebugStackFrameEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    debugStackEntity.fetchChildren()
  }
}
