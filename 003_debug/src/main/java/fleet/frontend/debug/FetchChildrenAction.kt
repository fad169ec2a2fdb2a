/*
 * A change callback that triggers fetchChildren on the captured variable when run inside a shared
 * change.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.fetchChildren
import fleet.kernel.SharedChangeScope

internal class FetchChildrenAction (private val variable: DebugVariableEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(changeScope: SharedChangeScope) {
    variable.fetchChildren()
  }

}
