package fleet.frontend.editor

import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope

/**
 * Registers the editor settings block through this contribution scope.
 */
fun ContributionScope.editorSettingsKeysExt() {
  settings(editorSettingsBlock)
}
