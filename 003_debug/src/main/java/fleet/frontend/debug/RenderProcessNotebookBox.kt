/*
 * Renders one notebook in the debug console as a list of steps plus a trailing prompt. Each note
 * that has a document becomes a step with an input model and an evaluation output, while the
 * prompt starts a new child notebook from its typed expression. One durable scroll state, keyed by
 * the header entity, is shared by steps and prompt so each can record the notebook to scroll to.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.jetbrains.rhizomedb.lookup

import fleet.common.run.api.RunNodeEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.db.durableState

import noria.scope
import noria.state
import noria.ui.core.ScrollState

@Composable
fun BoxScope.renderProcessNotebookBox(headerEntity: NotebookEntity, runNodeEntity: RunNodeEntity) {
  // Sorting by eid fixes the on-screen order of steps.
  val notes = lookup(NoteEntity::parent, headerEntity).sortedBy { it.eid }
  val scrollState = durableState(headerEntity, "debugConsoleScrollState") {
    ScrollState.empty()
  }
  val pluginScope = LocalPluginScope.current
  val notebooks = notes.mapNotNull { note ->
    val inputState = state<NoteInputState?> { null }
    val model = note.document?.let { document ->
      // input model is keyed by the note's document
      scope(document.eid) {
        documentNoteInputModel(document = document, state = inputState, hidden = note.isInputHidden) { action ->
          when (action) {
            is CompletionModel.Action.Close -> interlocked {
              note.isInputHidden = true
            }
            is CompletionModel.Action.Open -> interlocked {
              note.isInputHidden = false
            }
            is CompletionModel.Action.Select -> interlocked {
              note.isInputHidden = false
              inputState.update { null }
            }
            is CompletionModel.Action.TextChanged -> onNoteTextChanged(inputState, action)
          }
        }
      }
    }?.copy(onConfirm = NoteEntityInputHandlerFn(pluginScope, headerEntity, note, inputState)) ?: return@mapNotNull null
    NotebookStepModel(model) {
      renderEvaluationOutputFn(note) {
        // Rerunning clears the input state, then resubmits the note's current document text.
        inputState.update { null }
        note.document?.text?.charSequence()?.toString()?.let {
          onNoteInput(pluginScope, headerEntity, note, inputState, scrollState, it)
        }
      }
    }
  }

  val newNoteInputState = state<NoteInputState?> { null }
  val newNoteModel = documentNoteInputModel(document = headerEntity.promptDocument, state = newNoteInputState) { action ->
    when (action) {
      is CompletionModel.Action.Close -> Unit
      is CompletionModel.Action.Open -> Unit
      is CompletionModel.Action.Select -> {
        headerEntity.promptDocument?.text?.charSequence()?.toString()?.let { expression ->
          val newNotebook = pluginScope.launchEvent { _, changeScope -> startNewNotebook(changeScope = changeScope, expression = expression, parentNotebookEntity = headerEntity) }
          // The first result of the launched event is stored as the notebook to scroll to.
          scrollState.update { it.copy(lastNotebookEntityScrolled = newNotebook.first().now) }
        }
        newNoteInputState.update { null }
      }
      is CompletionModel.Action.TextChanged -> onNoteTextChanged(newNoteInputState, action)
    }
  }?.copy(onConfirm = NoteInputHandlerFn(pluginScope, headerEntity, newNoteInputState, scrollState))

  // When the prompt model is null, nothing is rendered, not even the existing steps.
  if (newNoteModel != null) {
    val model = NotebookModel(steps = notebooks, prompt = newNoteModel)
    debugNotebook(model, runNodeEntity, scrollState)
  }
}
