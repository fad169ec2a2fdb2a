/*
 * Registers a paste callback that encodes the X system selection's text as UTF-8 and sends it into
 * the terminal input channel.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import noria.model.PresenterScope
import noria.model.Propagate
import noria.model.Requirement
import noria.windowManagement.api.WindowManager
import noria.windowManagement.api.toByteArray
import noria.windowManagement.extensions.selection
import noria.windowManagement.extensions.systemSelection

internal class PasteFromXClipboardCallback(private val windowManager: Requirement<WindowManager>, private val input: SendChannel<Blob>) : (PresenterScope) -> Unit {
  override fun invoke(p1: PresenterScope) {
    val scope = p1
    // When the window manager has no system selection, no callback is registered at all.
    val systemSelection = scope.getValue(windowManager).systemSelection ?: return
    scope.callback {
      // The selection is read when the callback fires. A null selection sends nothing, but the
      // event still stops propagating.
      systemSelection.selection?.let {
        input.trySend(Blob(it.toByteArray(charset = Charsets.UTF_8)))
      }
      Propagate.STOP
    }

  }
}
