/*
 * Flips a boolean flag; OptionToggleHandler passes it to update a search option's cell.
 */
package fleet.frontend.ui.gotoPanel

internal object OptionFlagNegation : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean = !it
}
