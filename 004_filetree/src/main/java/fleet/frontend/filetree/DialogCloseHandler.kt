/*
 * Cancels and closes the file dialog in an asynchronous change: onCancel is called only while the
 * dialog entity still exists, but closeDialog runs in both cases.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists

import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.layout.closeDialog
import fleet.kernel.plugins.PluginScope

import noria.model.PerformScope
import noria.model.Propagate

internal class DialogCloseHandler(
  private val pluginScope: PluginScope,
  private val dialog: FileDialogEntity,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    pluginScope.changeAsync {
      if (exists(dialog)) {
        dialog.onCancel?.invoke()
      }
      closeDialog(dialog)
    }

    Propagate.STOP
  }
}
