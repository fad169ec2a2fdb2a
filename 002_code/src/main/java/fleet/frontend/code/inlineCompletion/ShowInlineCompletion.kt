package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.layout
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch

/** Puts a new inline completion on screen: its inlays and interline in the editor's layout, and with the first ones its toolbar. */
internal suspend fun showInlineCompletion(pluginScope: PluginScope, completionEntity: InlineCompletionEntity) {
  val shown = change {
    (completionEntity.exists() && completionEntity.editor.layout != null).also { if (it) showCompletionRenderers(completionEntity) }
  }
  if (shown) pluginScope.launch { ToolbarIntroductionWorker(this, completionEntity) }
}
