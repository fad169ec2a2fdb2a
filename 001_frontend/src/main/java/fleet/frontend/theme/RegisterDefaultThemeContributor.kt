/*
 * When invoked, passes each theme in BUNDLED_THEMES to theme() as non-editable, under its own id,
 * with a supplier returning it.
 */
package fleet.frontend.theme

import fleet.kernel.plugins.ContributionScope
import fleet.themes.BUNDLED_THEMES

private object RegisterDefaultThemeContributor : (ContributionScope) -> Unit {
  override fun invoke(scope: ContributionScope) {
    BUNDLED_THEMES.forEach { bundledTheme ->
      theme(scope,
            bundledTheme.id,
            editable = false,
            supplier = {
              bundledTheme
            })
    }
  }
}
