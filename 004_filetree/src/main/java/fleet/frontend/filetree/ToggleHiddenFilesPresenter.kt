/*
 * Presents the hidden-files toggle intent, naming it from the current setting and binding
 * ToggleHiddenFilesCallback under the plugin scope.
 */
package fleet.frontend.filetree

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.kernel.plugins.PluginScope

internal class ToggleHiddenFilesPresenter(private val dialog: FileDialogEntity, private val pluginScope: PluginScope) : (IntentPresenterScope) -> Unit {
    override fun invoke(scope: IntentPresenterScope) {
        // The label names the action the toggle will take: when hidden files are shown, it reads
        // "Hide Hidden Files".
        scope.name = if (dialog.settings.showHiddenFiles) "Hide Hidden Files" else "Show Hidden Files"
        scope.intentCallback(pluginScope, ToggleHiddenFilesCallback(dialog))
    }
}
