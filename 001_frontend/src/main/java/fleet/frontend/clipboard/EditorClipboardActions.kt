/*
 * Registers the editor's cut, copy, paste and X-selection paste actions, each keyed by an enum
 * entry's action id and bound to a shortcut. Cut and copy take the text from the editor inside
 * mutate and pass it to putToClipboard in a launched coroutine. The two paste actions first read
 * the clipboard or the system selection, then insert the text inside mutate using the editor's
 * paste processors.
 */
package fleet.frontend.clipboard

import noria.model.ActionId
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import fleet.frontend.actions.writeEditorCallback
import fleet.frontend.actions.writeEditorDynamic
import fleet.frontend.editor.editorPasteProcessors
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.components.editor.copyWithExpandNoSelection
import noria.model.components.editor.cutWithExpandNoSelection
import noria.model.components.editor.paste
import noria.model.components.editor.pastePerCaret
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.getClipboard
import noria.windowManagement.extensions.getContent
import noria.windowManagement.extensions.getForSerializableFormat
import noria.windowManagement.extensions.getSelection
import noria.windowManagement.extensions.getSystemSelection

enum class EditorClipboardActions(id: String) {
  Cut("editor/cut"),
  Copy("editor/copy"),
  Paste("editor/paste"),
  PasteFromXClipboard("editor/paste-from-x-clipboard"),
  ;

  /**
   * Built from the constructor string; the raw string itself is not kept as a property.
   */
  val id = ActionId(id)
}

fun ContributionScope.clipboardActions(pluginScope: PluginScope) {
  actions {
    action(id = EditorClipboardActions.Cut.id, "Cut") {
      shortcut(CommonTrigger.Cut)
      allowSupervisor()
      // Declares the window manager as a data key of this action; the callback reads it through
      // getValue.
      val windowManagerKey = required(CommonDataKeys.windowManagerActionDataKey)
      writeEditorCallback {
        val windowManager = getValue(windowManagerKey)
        mutate {
          val clipboardContent = cutWithExpandNoSelection()
          // The clipboard write runs in a launched coroutine, so mutate does not wait for it to
          // finish.
          coroutineScope.launch {
            putToClipboard(windowManager, clipboardContent)
          }
        }
      }
    }
    action(id = EditorClipboardActions.Copy.id, "Copy") {
      shortcut(CommonTrigger.Copy)
      allowSupervisor()
      val windowManagerKey = required(CommonDataKeys.windowManagerActionDataKey)
      readEditorCallback {
        val windowManager = getValue(windowManagerKey)
        mutate {
          val clipboardContent = copyWithExpandNoSelection()
          coroutineScope.launch {
            putToClipboard(windowManager, clipboardContent)
          }
        }
      }
    }
    action(id = EditorClipboardActions.Paste.id, "Paste") {
      val windowManagerKey = required(CommonDataKeys.windowManagerActionDataKey)
      shortcut(CommonTrigger.Paste)
      allowSupervisor()
      writeEditorCallback {
        val clipboardManager = getValue(windowManagerKey).getClipboard()
        // The clipboard content is read before mutate and may be null, in which case nothing is
        // pasted.
        val content = clipboardManager.getContent()
        mutate {
          // Multi-caret content takes priority and is pasted per caret. Plain text is used only
          // when it is absent, and nothing happens if neither is present.
          val perCaret = content?.getForSerializableFormat(clipboardManager.MULTI_CARET)
          if (perCaret != null) {
            pastePerCaret(perCaret.textPerCaret, editorPasteProcessors())
          }
          else {
            val text = content?.getForFormat(clipboardManager.TEXT)
            if (text != null) {
              paste(text, editorPasteProcessors())
            }
          }
        }
      }
    }
    action(id = EditorClipboardActions.PasteFromXClipboard.id, "Paste From X Clipboard") {
      val windowManagerKey = required(CommonDataKeys.windowManagerActionDataKey)
      shortcut(CommonTrigger.PasteFromXClipboard)
      allowSupervisor()
      // The editor callback is supplied only when a system selection manager exists; without one,
      // no callback is set.
      writeEditorDynamic {
        val selectionManager = getValue(windowManagerKey).getSystemSelection()
        if (selectionManager != null) {
          editorCallback {
            val selection = selectionManager.getSelection()
            // A null selection leaves the editor unchanged.
            if (selection != null) {
              mutate {
                paste(selection, editorPasteProcessors())
              }
            }
          }
        }
      }
    }
  }
}
