/*
 * When invoked with a contribution scope, passes themeId to theme() as editable, with an
 * InstallEditableThemeSupplier that returns newTheme.
 */
package fleet.frontend.theme

import fleet.dock.api.ThemeId
import fleet.kernel.plugins.ContributionScope
import fleet.themes.FleetTheme

private class FindOrCreateEditableThemeContributor(private val themeId: ThemeId, private val newTheme: FleetTheme) : (ContributionScope) -> Unit {
  override fun invoke(scope: ContributionScope) {
    theme(scope,
          themeId,
          editable = true,
          supplier = InstallEditableThemeSupplier(newTheme))
  }
}
