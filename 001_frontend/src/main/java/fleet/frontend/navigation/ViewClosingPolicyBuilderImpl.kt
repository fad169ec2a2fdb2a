package fleet.frontend.navigation

import kotlin.jvm.internal.Ref

// Stores the configured callbacks into the shared refs read by the caller after configuration.
class ViewClosingPolicyBuilderImpl(
  val canBeAutomaticallyClosed: Ref.ObjectRef<() -> Boolean>,
  val onCloseCallback: Ref.ObjectRef<suspend () -> ViewClosingResult>,
) : ViewClosingPolicyBuilder {

  /**
   * All three closing routes stay allowed unless the builder body sets them false.
   */
  override var allowClosingByShortcut: Boolean = true
  override var allowClosingByButton: Boolean = true
  override var allowClosingByMenuAction: Boolean = true

  /**
   * Last call wins: each call overwrites the ref the caller reads afterwards.
   */
  override fun canBeAutomaticallyClosed(body: () -> Boolean) {
    canBeAutomaticallyClosed.element = body
  }

  override fun onClose(body: suspend () -> ViewClosingResult) {
    onCloseCallback.element = body
  }
}
