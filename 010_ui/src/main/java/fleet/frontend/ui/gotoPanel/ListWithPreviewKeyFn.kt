/*
 * A predicate that returns true for every value and scope.
 */
package fleet.frontend.ui.gotoPanel

import noria.ClosureContext

internal object ListWithPreviewKeyFn : (ClosureContext, Any?) -> Boolean {
  override fun invoke(scope: ClosureContext, value: Any?): Boolean = true
}
