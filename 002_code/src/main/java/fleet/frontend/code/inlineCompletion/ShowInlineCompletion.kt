package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.layout
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope

/** Puts a new inline completion on screen: its inlays and interline in the editor's layout. */
internal suspend fun showInlineCompletion(pluginScope: PluginScope, completionEntity: InlineCompletionEntity) {
  change {
    if (completionEntity.exists() && completionEntity.editor.layout != null) {
      showCompletionRenderers(completionEntity)
    }
  }
}
