/*
 * Turns a builder block into a ViewClosingPolicy. Defaults are seeded into refs, the block may
 * overwrite them and the three closing flags, and the policy reads the final values.
 */
package fleet.frontend.navigation

import kotlin.jvm.internal.Ref

internal class ClosingPolicyBlock(private val body: ViewClosingPolicyBuilder.() -> Unit, private val viewHandle: ViewHandle<*>): () -> ViewClosingPolicy {
  override fun invoke(): ViewClosingPolicy {
    // The refs let the builder block replace these defaults. If the block doesn't call them, the
    // view can be auto-closed and closes itself.
    val canBeAutomaticallyClosed = Ref.ObjectRef<() -> Boolean>().also { it.element = AllowAutoCloseDefault }
    val onCloseCallback = Ref.ObjectRef<suspend () -> ViewClosingResult>().also { it.element = CloseViewOnCloseCallback(viewHandle) }
    val viewClosingPolicyBuilder = ViewClosingPolicyBuilderImpl(canBeAutomaticallyClosed, onCloseCallback)
    viewClosingPolicyBuilder.body()

    return ViewClosingPolicy(
      allowClosingByShortcut = viewClosingPolicyBuilder.allowClosingByShortcut,
      allowClosingByButton = viewClosingPolicyBuilder.allowClosingByButton,
      allowClosingByMenuAction = viewClosingPolicyBuilder.allowClosingByMenuAction,
      canBeAutomaticallyClosed = canBeAutomaticallyClosed.element,
      onClose = onCloseCallback.element,
    )
  }
}
