/*
 * Registers two filesystem settings; only the excluded-folders setting gets a display name and a
 * place in the global settings group.
 */
package fleet.frontend.fsd

import fleet.common.fs.excludedSettings
import fleet.common.fs.ignoredProjectGlobs
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.fsSettingsKeys() {
  settings {
    setting(excludedSettings) {
      ui {
        presentableName = "Exclude folders from workspace"
        group = SettingsGroups.global
      }
    }
    setting(ignoredProjectGlobs)
  }
}
