package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.EditorEntity
import fleet.frontend.actions.EditorPresenterScope
import fleet.kernel.plugins.PluginScope
import noria.model.Requirement
import noria.ui.components.editor.EditorModel

/**
 * The presenter of the typing action: types the typed text at every caret, through the typing
 * assists of the document's language or the typing handlers, then runs the [EditorTypingHook]s in
 * ascending priority.
 */
internal fun EditorPresenterScope.typingEditorAction(
  typedTextKey: Requirement<String>,
  editorModels: Requirement<EditorModel>,
  editorEntity: Requirement<EditorEntity>,
  pluginScope: PluginScope,
) {
  val text = getValue(typedTextKey)
  val entity: EditorEntity? = getValue(editorEntity)
  editorCallback {
    mutate {
      type(text)
    }
    if (entity != null) {
      val arguments = object : TypingEventArgumentsProvider {
        override val editor: EditorEntity = entity
        override val typedText: String = text
      }
      byEntityType(EditorTypingHook::class).sortedBy { it.priority }.forEach { it.onTyping(arguments) }
    }
  }
}
