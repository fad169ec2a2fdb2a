/*
 * Click handler that reads the current search editor and then runs selectNextOccurrence for the
 * session inside a saga bound to the plugin scope and session.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.selectNextOccurrence
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

internal class OccurrenceSearchClick(
    private val searchEditor: State<TextSearchEditor>,
    private val pluginScope: PluginScope,
    private val session: TextSearchSessionEntity,
) : (HandlerScope) -> Unit {
  override fun invoke(ghostButton: HandlerScope) {
    // The editor is read into a local before the saga starts, so the saga uses the value current
    // at click time.
    val editor = searchEditor.value
    saga(pluginScope, session) {
      selectNextOccurrence(session, editor, false, false)
    }
  }
}
