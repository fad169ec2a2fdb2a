package fleet.frontend.ui.gotoPanel

/**
 * Always returns false; SearchingBoundary uses it as the initial state.
 */
internal object ReturnFalse : () -> Boolean {
  override fun invoke(): Boolean = false
}
