/*
 * A suspending handler that takes a session per call and asks the current editor to replace one
 * occurrence in it.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State

import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.kernel.plugins.PluginScope

internal class ReplaceTextInputSecondHandler(
  private val editor: State<TextSearchEditor>,
  private val pluginScope: PluginScope
) : suspend (TextSearchSessionEntity) -> Unit {
  override suspend fun invoke(session: TextSearchSessionEntity) {
    // Reading editor.value here, not at construction, picks up any editor swap made after the
    // handler was built.
    editor.value.replaceOne(pluginScope, session)
  }
}
