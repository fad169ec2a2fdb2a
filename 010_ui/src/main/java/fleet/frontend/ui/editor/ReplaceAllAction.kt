/*
 * Suspend action that reads the search editor from the State on each call and delegates to its
 * replaceAll with the plugin scope and the given session.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.kernel.plugins.PluginScope

internal class ReplaceAllAction(
    private val editor: State<TextSearchEditor>,
    private val pluginScope: PluginScope,
) : suspend (TextSearchSessionEntity) -> Unit {
  override suspend fun invoke(session: TextSearchSessionEntity) {
    editor.value.replaceAll(pluginScope, session)
  }
}
