/*
 * Supplier that returns the same FleetTheme instance on every call.
 */
package fleet.frontend.theme

import fleet.themes.FleetTheme

internal class InstallEditableThemeSupplier(private val newTheme: FleetTheme) : () -> FleetTheme {
  override fun invoke(): FleetTheme = newTheme
}
