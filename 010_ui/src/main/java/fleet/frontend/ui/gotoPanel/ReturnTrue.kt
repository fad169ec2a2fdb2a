package fleet.frontend.ui.gotoPanel

/**
 * Ignores its Boolean argument and always returns true, for state updates.
 */
internal object ReturnTrue : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean = true
}
