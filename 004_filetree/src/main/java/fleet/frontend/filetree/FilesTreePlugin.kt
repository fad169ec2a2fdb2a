/*
 * Plugin whose load step registers the file dialog settings entity, then runs helpers for file
 * dialogs, the custom file chooser, tree actions, action ids, the tree view, file-system workers
 * and setting keys.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.chooser.FileDialogSettingsEntity
import fleet.frontend.filetree.chooser.registerCustomFileChooser
import fleet.frontend.filetree.fsentry.internal.frontendFsWorkers
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

class FilesTreePlugin : Plugin<Unit> {
  /**
   * The companion object doubles as the key, so every instance of this plugin reports the same
   * key.
   */
  override val key: Plugin.Key<Unit> get() = Companion
  companion object : Plugin.Key<Unit>

  override fun ContributionScope.load(pluginScope: PluginScope) {
    register(FileDialogSettingsEntity)

    fileDialogExt(this)
    registerCustomFileChooser(this)
    fileTreeActions(this, pluginScope)
    registerFileDialogActionIds(this)
    registerWorkspaceTreeActionIds(this)
    workspaceTreeViewExt()
    frontendFsWorkers()
    workspaceTreeSettingKeysExt()
  }
}
