/*
 * Wraps a confirm callback as a perform handler that ignores the PerformScope it receives.
 */
package fleet.frontend.ui.places.searchView

import noria.model.PerformScope

internal class ConfirmActionHandler(private val confirmAction: () -> Unit) : (PerformScope) -> Unit {
  override fun invoke(p1: PerformScope) {
    confirmAction()
  }
}
