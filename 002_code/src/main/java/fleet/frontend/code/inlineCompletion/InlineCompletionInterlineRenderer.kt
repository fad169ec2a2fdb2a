/*
 * Editor renderer for inline completion interlines. It passes the interline and the editor
 * metadata map straight to the context's inlineCompletionInterline composable.
 */
package fleet.frontend.code.inlineCompletion

import androidx.compose.runtime.Composable
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal object InlineCompletionInterlineRenderer : @Composable (NoriaContext, InlineCompletionInterline, BoundedOpenMap<EditorData, Any>) -> Unit {
  @Composable override fun invoke(context: NoriaContext, interline: InlineCompletionInterline, meta: BoundedOpenMap<EditorData, Any>) {
    context.inlineCompletionInterline(interline, meta)
  }
}
