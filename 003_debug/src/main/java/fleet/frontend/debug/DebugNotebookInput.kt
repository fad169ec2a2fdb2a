package fleet.frontend.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.run.api.RunNodeEntity
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.editor.editorData
import fleet.frontend.ui.editor.editorModel
import fleet.frontend.ui.editor.previewEditorSettings
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.StateCell
import noria.scope
import noria.ui.UiLayout
import noria.ui.WithNoriaContext
import noria.ui.components.textInput
import noria.ui.composeContent
import noria.ui.core.Scroll
import noria.ui.core.ScrollState

/*
 * The input side of the debug console notebook (renderProcessNotebookBox): the one-line input of a note or of the
 * prompt, what it reports, and the notebook drawn from the notes' steps and the prompt.
 */

/** The input of a note or of the prompt, as what it reports to its owner. */
object CompletionModel {
  sealed interface Action {
    /** The input is closed (its note hides it). */
    data object Close : Action

    /** The input is opened again. */
    data object Open : Action

    /** The input's text is confirmed (evaluated). */
    data object Select : Action

    /** The input's text changed to [text]. */
    data class TextChanged(val text: String) : Action
  }
}

/**
 * The input model of [document]'s editor, reporting to [onAction]; null while the document or its editor is
 * missing. [state] holds the result of the input's last evaluation.
 */
@Suppress("UNCHECKED_CAST")
internal fun documentNoteInputModel(
  document: DocumentEntity?,
  state: StateCell<NoteInputState?>,
  hidden: Boolean = false,
  onAction: (CompletionModel.Action) -> Unit,
): NoteInputModel? {
  val editor = document?.takeIf { it.exists() }?.let { lookup(EditorEntity::document, it).firstOrNull() } ?: return null
  return NoteInputModel(
    editor = editor,
    resultStateCell = state as StateCell<NoteInputState>,
    isHidden = hidden,
    onConfirm = { _, _ -> onAction(CompletionModel.Action.Select) },
  )
}

/** Runs [body] as one change, now. */
internal fun interlocked(body: ChangeScope.() -> Unit) {
  change(body)
}

/** The text of an input changed: the result of its last evaluation no longer stands. */
internal fun onNoteTextChanged(state: StateCell<NoteInputState?>, action: CompletionModel.Action.TextChanged) {
  if (state.value != NoteInputState.Running) state.update { null }
}

/** Runs [event] as one change, now, and gives what it made. */
internal fun <T> PluginScope.launchEvent(event: (PluginScope, ChangeScope) -> T): List<T> =
  listOf(change { event(this@launchEvent, this) })

/**
 * Starts a note of [parentNotebookEntity] for [expression] at the notebook's active frame; null when the notebook has
 * no active frame or the frame has no source position.
 */
internal fun startNewNotebook(changeScope: ChangeScope, expression: String, parentNotebookEntity: NotebookEntity): NoteEntity? {
  val activeFrame = parentNotebookEntity.activeFrame ?: return null
  val frame = activeFrame.activeFrame
  return NoteEntityUpdate(null, parentNotebookEntity, frame, frame.stack.suspension.session, expression)(changeScope)
}

/** The note as it is now: null once it is gone. */
internal val NoteEntity?.now: NoteEntity?
  get() = this?.takeIf { it.exists() }

/** This scroll state anchored at the note last started, so that it is scrolled into view. */
internal fun ScrollState.copy(lastNotebookEntityScrolled: NoteEntity?): ScrollState =
  copy(scroll = Scroll(anchor = lastNotebookEntityScrolled))

/** The one-line editor of a note's or the prompt's input; confirming it confirms the input. */
@Composable
private fun NoriaContext.noteInput(input: NoteInputModel, autoFocus: Boolean = false) {
  val pluginScope = LocalPluginScope.current
  // Keyed by the editor: the prompt's new editor after an evaluation shows its own text, not the one evaluated. An
  // input drawn again once its editor is gone (the model is made anew with the prompt's next one) draws nothing.
  if (input.editor.exists()) scope(input.editor) {
    textInput(
      editorModel = input.editor.editorModel(pluginScope, true),
      editorData = editorData(input.editor, theme, previewEditorSettings),
      modifier = Modifier.fillMaxWidth(),
      onConfirm = input.onConfirm,
      autoFocus = autoFocus,
    )
  }
}

/** A step of the notebook: its input (unless hidden), then what its evaluation shows. */
internal fun note(context: NoriaContext, step: NotebookStepModel) = context.composeContent(Modifier.fillMaxWidth(), UiLayout.Column) {
  if (!step.inputModel.isHidden) noteInput(step.inputModel)
  Column(Modifier.fillMaxWidth()) { step.output(this) }
}

/** The prompt of the notebook: the input of the next expression, which takes the keys when it shows (after an evaluation too). */
internal fun promptInput(context: NoriaContext, model: NotebookModel) = context.composeContent(Modifier.fillMaxWidth()) {
  noteInput(model.prompt, autoFocus = true)
}

/** The debug console notebook of [runNodeEntity]'s process: its steps in order, then the prompt, one under another. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun debugNotebook(model: NotebookModel, runNodeEntity: RunNodeEntity, scrollState: StateCell<ScrollState>) = Column(Modifier.fillMaxWidth()) {
  WithNoriaContext {
    model.steps.forEach { note(this, it) }
    promptInput(this, model)
  }
}
