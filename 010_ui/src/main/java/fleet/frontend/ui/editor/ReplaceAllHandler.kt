/*
 * Forwards a UI event to the editor's replace-all for the fixed session and plugin scope, and
 * ignores the event scope.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State

import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.kernel.plugins.PluginScope

import noria.ui.events.HandlerScope

internal class ReplaceAllHandler(
  private val editor: State<TextSearchEditor>,
  private val pluginScope: PluginScope,
  private val session: TextSearchSessionEntity,
) : (HandlerScope) -> Unit {
   override fun invoke(handlerScope: HandlerScope) {
     // Reading editor.value at call time uses the current editor, not the one present when the
     // handler was built.
     editor.value.replaceAll(pluginScope, session)
   }
}
