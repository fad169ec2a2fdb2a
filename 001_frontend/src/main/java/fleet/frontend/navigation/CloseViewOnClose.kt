/*
 * A suspending onClose callback that runs CloseViewChange through the kernel change and returns
 * its result.
 */
package fleet.frontend.navigation

import fleet.kernel.change

internal class CloseViewOnClose(val viewHandle: ViewHandle<*>) : (suspend () -> ViewClosingResult) {
  override suspend fun invoke(): ViewClosingResult = change(CloseViewChange(viewHandle))
}
