/*
 * A suspending onClose callback that runs CloseViewChangeFromBuilder through the kernel change,
 * used as the builder's default.
 */
package fleet.frontend.navigation

import fleet.kernel.change

internal class CloseViewOnCloseCallback(val viewHandle: ViewHandle<*>) : (suspend () -> ViewClosingResult) {
  override suspend fun invoke(): ViewClosingResult = change(CloseViewChangeFromBuilder(viewHandle))
}
