/*
 * Fallback provider; calling it always throws IllegalStateException with a not-provided message
 * instead of returning a theme state.
 */
package fleet.frontend.ui.root

import fleet.dock.api.SelectedThemeState

private object DefaultSelectedThemeState : () -> SelectedThemeState {
  override fun invoke(): SelectedThemeState = error("LocalSelectedThemeState is not provided")
}
