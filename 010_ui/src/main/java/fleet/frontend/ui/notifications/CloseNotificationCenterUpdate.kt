package fleet.frontend.ui.notifications

/**
 * Ignores the current value of the cell and always returns false: the center hides.
 */
internal object CloseNotificationCenterUpdate : (Boolean) -> Boolean {

  override fun invoke(shown: Boolean): Boolean = false
}
