package fleet.frontend.navigation

/** What closing a view ended with. */
enum class ViewClosingResult { CLOSED, KEPT_OPEN }

/**
 * How a view may be closed: by shortcut, by its tab's close button, by the menu action, automatically
 * ([canBeAutomaticallyClosed] answers null when it has no opinion), and what closing it does ([onClose]).
 */
data class ViewClosingPolicy(
  val allowClosingByShortcut: Boolean,
  val allowClosingByButton: Boolean,
  val allowClosingByMenuAction: Boolean,
  val canBeAutomaticallyClosed: () -> Boolean?,
  val onClose: suspend () -> ViewClosingResult,
) {
  /** Closes the view. */
  val closeFn: suspend () -> ViewClosingResult
    get() = onClose
}
