package fleet.frontend.run.impl.terminal.view

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref
import noria.StateCell
import noria.model.Propagate
import noria.ui.components.editor.EditorPopup

/**
 * Open handler for terminal markup popups. It starts a saga in the plugin scope that cancels the
 * currently held deferred and clears the popup state cell.
 */
internal class TerminalMarkupPopupOpener(private val pluginScope: PluginScope,
                                         private val currentDeferred: Ref.ObjectRef<Deferred<Propagate>>,
                                         private val terminalMarkupPopupState: StateCell<EditorPopup?>) : () -> Boolean {
  override fun invoke(): Boolean {
    saga(pluginScope) {
      // The ?. call skips cancellation while no deferred has been stored.
      currentDeferred.element?.cancel()
      terminalMarkupPopupState.update { null }
    }
    return true
  }
}
