/*
 * Reads the resource named by the theme id plus ".json" from the contributor scope, so id "dark"
 * reads "dark.json".
 */
package fleet.frontend.theme

import fleet.dock.api.ThemeId
import fleet.kernel.plugins.ContributionScope
import java.io.InputStream

private class RegisterThemeResourceReader(private val scope: ContributionScope, private val id: ThemeId) : () -> InputStream? {
  override fun invoke(): InputStream? {
    return scope.contributorScope.readResource(id.id + ".json")
  }
}
