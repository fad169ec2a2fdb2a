/*
 * Renders a breakpoint settings interline as an autofocused text input on the entity's prompt
 * editor, and deletes the interline entity when that input is confirmed or cancelled. The returned
 * lambda renders nothing for an interline whose entity is of another type or no longer exists.
 */
package fleet.frontend.debug

import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.theme
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.frontend.ui.editor.editorData
import fleet.frontend.ui.editor.editorModel
import fleet.frontend.ui.editor.previewEditorSettings
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.textInput
import noria.ui.core.boundary
import noria.ui.events.HandlerScope

/**
 * The breakpoint settings interline: the one-line editor of its prompt document, which takes the focus
 * when it shows. Confirming or cancelling the prompt closes the interline.
 */
internal fun breakpointSettingsInterlineEntityView(
  pluginScope: PluginScope,
): (NoriaContext, EntityBasedInterline, BoundedOpenMap<EditorData, Any>) -> Unit = { context, interline, _ ->
  val entity = interline.entity as? BreakpointSettingsInterlineEntity
  if (entity != null && entity.exists()) {
    context.boundary {
      val editor = entity.promptEditor
      val close: (HandlerScope, String) -> Unit = { _, _ ->
        pluginScope.launch {
          // Existence is checked again inside the change because the entity may already be gone by
          // the time it runs. A second close, or a removal made elsewhere, then finds nothing to
          // delete.
          change { if (entity.exists()) entity.delete() }
        }
      }
      textInput(
        editorModel = editor.editorModel(pluginScope, true),
        editorData = editorData(editor, theme, previewEditorSettings),
        modifier = Modifier,
        onCancel = close,
        onConfirm = close,
        autoFocus = true,
      )
    }
  }
}
