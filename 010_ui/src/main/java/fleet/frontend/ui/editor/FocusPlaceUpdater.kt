/*
 * Receives a new focus place, possibly null, and queues it through the plugin scope's asynchronous
 * change, where a focus place writer stores it.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.kernel.plugins.PluginScope
import noria.ClosureContext

class FocusPlaceUpdater(private val pluginScope: PluginScope,
                        private val editor: EditorEntity): (ClosureContext, EditorLayoutFocusPlace?) -> Unit {
  override fun invoke(p1: ClosureContext, p2: EditorLayoutFocusPlace?) {
    run {
      pluginScope.changeAsync(FocusPlaceWriter(editor, p2))
    }
  }

}
