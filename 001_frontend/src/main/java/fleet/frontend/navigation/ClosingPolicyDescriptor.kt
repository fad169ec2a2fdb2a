/*
 * A fixed closing policy: every closing route is allowed, auto-close is permitted and onClose
 * closes the given view handle.
 */
package fleet.frontend.navigation

internal class ClosingPolicyDescriptor(val viewHandle: ViewHandle<*>) : () -> ViewClosingPolicy {
  override fun invoke(): ViewClosingPolicy =
    ViewClosingPolicy(true, allowClosingByButton = true, allowClosingByMenuAction = true, canBeAutomaticallyClosed = AllowAutoClose, onClose = CloseViewOnClose(viewHandle))
}
