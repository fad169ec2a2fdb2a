/*
 * Registers an editor action that runs statement completion at the primary caret, but only when
 * the document is writable. The request goes to the editor's completion service inside retry,
 * while a cancellable editor saga is registered. The saga is deleted in its own change on every
 * path, before any result is applied. A null result shows a notification. Otherwise the result is
 * applied with a fresh undo group key and an anchor at the primary caret, and the anchor is
 * deleted afterwards.
 */
package fleet.frontend.code.completion

import fleet.common.code.completion.CompletionService
import fleet.common.document.EditorEntity
import fleet.common.document.SourcePosition
import fleet.common.document.createAnchor
import fleet.common.services.singleService
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.frontend.editor.components.showEditorNotification
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.withEntities
import fleet.plugins.smartMode.frontend.smartModeDynamic
import fleet.rpc.core.retry
import fleet.util.UID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import noria.model.Action
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction

fun completeStatementAction(pluginScope: PluginScope): Action =
  buildAction(id = ActionId("editor/complete-statement"), title = "Complete Statement") {
    val editorEntity = required(FleetDataKeys.editorEntity)
    shortcut(CommonTrigger.CompleteStatement)
    smartModeDynamic {
      // When the document is not writable, no callback is defined for the action.
      if (editorEntity.value.document.writable) {
        callback {
          coroutineScope.launch {
            completeStatement(editor = editorEntity.value, scope = pluginScope)
          }
        }
      }
    }
  }

private suspend fun completeStatement(editor: EditorEntity, scope: CoroutineScope) {
  withEntities(editor) {
    val completionService = singleService<CompletionService>(editor)
    // Without a service, only a notification at the primary caret is shown.
    if (completionService == null) {
      change {
        showEditorNotification(editor, editor.multiCaret.primaryCaret.offset, null, "Completion service is not available")
      }
      return@withEntities
    }

    val cancellableEditorSaga = registerAsEditorCancellableSaga(editor)
    val result = try {
      retry {
        completionService.completeStatement(where = SourcePosition(editor.document, editor.multiCaret.primaryCaret.offset))
      }
    }
    catch (e: Throwable) {
      change {
        cancellableEditorSaga.delete()
      }
      throw e
    }
    // A random session id gives each invocation its own undo group.
    val groupKey = CompletionUndoGroupKey(description = "Complete statement", sessionId = UID.random())
    if (result == null) {
      change {
        cancellableEditorSaga.delete()
        showEditorNotification(editor, editor.multiCaret.primaryCaret.offset, null, "Completion failed")
      }
    } else {
      val mainCaretAnchor = change {
        cancellableEditorSaga.delete()
        createAnchor(editor.document, editor.multiCaret.primaryCaret.offset)
      }
      try {
        applyMultiCaretInsertionResult(editor, result, scope, groupKey, mainCaretAnchor)
      }
      finally {
        // the anchor is only needed while the insertion is applied
        change {
          mainCaretAnchor.delete()
        }
      }
    }
  }
}
