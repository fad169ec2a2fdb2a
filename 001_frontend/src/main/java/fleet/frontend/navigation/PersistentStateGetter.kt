/*
 * Calls whatever getter the ref holds at call time, so later reassignments take effect.
 */
package fleet.frontend.navigation

import kotlin.jvm.internal.Ref

internal class PersistentStateGetter<ViewState>(val stateGetter: Ref.ObjectRef<() -> ViewState?>) : () -> ViewState? {
  override fun invoke(): ViewState? = stateGetter.element()
}
