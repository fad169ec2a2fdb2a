package fleet.frontend.code.inlineCompletion

import fleet.common.document.MultiCaretEntity
import fleet.frontend.editor.primaryCaret
import fleet.kernel.plugins.PluginScope

// Removes the toolbar once the primary caret has left the toolbar's anchor.
internal suspend fun ToolbarObserverWorker(caretEntity: MultiCaretEntity, toolbar: InlineCompletionToolbarEntity, pluginScope: PluginScope) {
    val offset = caretEntity.primaryCaret.offset
    // Any caret offset other than the anchor's removes the toolbar; only an exact match keeps it.
    if (toolbar.anchor.offset != offset) {
        pluginScope.changeAsync(ToolbarObserverChange(toolbar))
    }
}
