package fleet.frontend.ui.editor

import androidx.compose.ui.focus.FocusState

import com.jetbrains.rhizomedb.exists

import fleet.common.document.EditorEntity
import fleet.kernel.plugins.PluginScope

import noria.ClosureContext
import noria.ui.components.editor.EditorModel

/**
 * The model of [editor] its view edits through (see [EditorEntity.editorModel]): the whole editor, not a
 * one-line one; [allInformation] asks for nothing more here.
 */
@Suppress("UNUSED_PARAMETER")
internal fun editorModel(editor: EditorEntity, pluginScope: PluginScope, allInformation: Boolean): EditorModel =
  editor.editorModel(pluginScope, false)

/** Records in [editorEntity] whether its view holds the focus, each time the view's focus state is known. */
internal class FocusStateObserver(private val pluginScope: PluginScope,
                                  private val editorEntity: EditorEntity) : (ClosureContext, FocusState?) -> Unit {
  override fun invoke(context: ClosureContext, focusState: FocusState?) {
    val focused = focusState?.hasFocus ?: return
    pluginScope.changeAsync {
      // The change runs later; an editor removed by then is left alone.
      if (editorEntity.exists()) {
        editorEntity.focused = focused
      }
    }
  }
}

/** When the view of [editorEntity] goes away, the editor no longer holds the focus. */
internal class DestroyHandler(private val pluginScope: PluginScope,
                              private val editorEntity: EditorEntity) : () -> Unit {
  override fun invoke() {
    pluginScope.changeAsync {
      if (editorEntity.exists() && editorEntity.focused) {
        editorEntity.focused = false
      }
    }
  }
}
