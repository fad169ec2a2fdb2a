/*
 * A no-argument task that submits RemoveBraceHighlighterChange for the note input to the plugin
 * scope's changeAsync.
 */
package fleet.frontend.debug

import fleet.kernel.plugins.PluginScope

private class RemoveBraceHighlighterTask(private val pluginScope: PluginScope, private val input: NoteInputModel) : () -> Unit {
  override fun invoke(): Unit {
    pluginScope.changeAsync(RemoveBraceHighlighterChange(input))
  }
}
