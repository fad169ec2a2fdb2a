/*
 * Turns an optional popup render function into an editor popup anchored at a fixed offset and
 * placed above the terminal view. A null render function yields no popup, and the popup argument
 * passed in is not used. Otherwise the function is wrapped in ClosableRenderFn through
 * Runtime.closure with itself as the captured value. The popup's open handler is a
 * TerminalMarkupPopupOpener that shares the deferred reference and the popup state cell.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.kernel.plugins.PluginScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionOwnerData
import noria.model.Propagate
import noria.ui.components.PopupPlace
import noria.ui.components.editor.EditorPopup

internal class TerminalMarkupPopupFactory(private val offset: Long,
                                          private val pluginScope: PluginScope,
                                          private val currentDeferred: Ref.ObjectRef<Deferred<Propagate>>,
                                          private val terminalMarkupPopupState: StateCell<EditorPopup?>) : (EditorPopup?, ((NoriaContext) -> Unit)?) -> EditorPopup? {
  override fun invoke(popup: EditorPopup?, renderFn: ((NoriaContext) -> Unit)?): EditorPopup? {
    return when (renderFn) {
      null -> null
      else -> {
        val closableRenderFn = noria.impl.Runtime.closure(arrayOf<Any?>(renderFn), ClosableRenderFn(renderFn))
        EditorPopup(offset = offset,
                    key = renderFn::class.java.simpleName,
                    actionOwnerName = ActionOwnerData.ActionOwnerName("terminal-view", true),
                    onOpen = TerminalMarkupPopupOpener(pluginScope, currentDeferred, terminalMarkupPopupState),
                    position = PopupPlace.Top,
                    isAttachedToView = true,
                    renderFn = closableRenderFn)
      }
    }
  }
}
