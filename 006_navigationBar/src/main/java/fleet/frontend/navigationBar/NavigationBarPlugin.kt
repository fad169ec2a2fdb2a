/*
 * Plugin entry point: on load it registers the navbar action IDs, then adds an editor status bar
 * extension that draws NavigationBar from the status bar data state and the editor focus request
 * callback.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.State
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.editor.EditorViewStatusBarExtensionKeys
import fleet.frontend.ui.editor.editorStatusBarExtension
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

class NavigationBarPlugin : Plugin<Unit> {
  /**
   * The companion object serves as this plugin's key, which the key property returns.
   */
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = Companion

  override fun ContributionScope.load(pluginScope: PluginScope) {
    registerNavbarActionIds()
    editorStatusBarExtension(EditorViewStatusBarExtensionKeys.NavigationBar) { data: State<EditorStatusBarData>, requestEditorFocus: () -> Unit ->
      NavigationBar(data, requestEditorFocus)
    }
  }
}
