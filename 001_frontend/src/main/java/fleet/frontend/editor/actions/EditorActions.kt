/*
 * Registers the editor's actions and implements typing, deleting and line deletion on a
 * MutableEditor. Typing and deleting first look up language typing assists and apply them with the
 * defaults appended. When there are none, they fall back to legacy handlers, which are chained by
 * priority and run for each caret. deleteLine is a single EDIT command: it removes selections,
 * works out the caret lines in the resulting text, moves the carets, then deletes those lines as
 * one composed operation. editorActions collects every action, mostly from builders, plus a few
 * inline actions that hand off to intents.
 */
package fleet.frontend.editor.actions

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.deleteRanges
import andel.editor.moveCarets
import andel.editor.runForEachCaret
import andel.operation.Operation
import andel.operation.plus
import andel.text.line
import andel.text.lineEndOffset
import andel.undo.DeleteUndoGroupKey
import andel.undo.TypeUndoGroupKey
import andel.undo.UndoGroupKey
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentDynamic
import fleet.frontend.actions.readEditor
import fleet.frontend.actions.readEditorDynamic
import fleet.frontend.editor.components.EditorNotificationEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.typing.BackspaceHandler
import fleet.frontend.editor.typing.BaseEditorHandler
import fleet.frontend.editor.typing.DefaultTypingAssists
import fleet.frontend.editor.typing.DefaultTypingHandler
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingHandler
import fleet.frontend.editor.typing.applyTypingAssists
import fleet.frontend.editor.typing.backspaceHandlers
import fleet.frontend.editor.typing.lookupTypingAssists
import fleet.frontend.editor.typing.typingHandlers
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import noria.model.Action
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Requirement
import noria.model.buildAction
import noria.model.components.editor.offsetAtLine
import noria.model.components.editor.offsetToVCol
import noria.ui.components.editor.IEditorViewport

private const val TYPING_HANDLERS_MAX_TIME_MS = 100

/**
 * Shared logger for editor actions, named after the MutableEditor class rather than this file.
 */
internal val editorActionsLogger: KLogger = KLoggers.logger(MutableEditor::class)

/**
 * Bound to the Typing trigger. It needs the typed text and an editor model, while the editor
 * entity may be absent. The work is deferred to typingEditorAction inside readEditorDynamic.
 */
private fun typingAction(pluginScope: PluginScope): Action =
  buildAction(EditorActionId.EnterText.id, "Typing") {
    shortcut(CommonTrigger.Typing)
    allowSupervisor()

    val editorEntity = optional(FleetDataKeys.editorEntity)
    val typedText = required(CommonDataKeys.typedText)
    val editor = required(CommonDataKeys.editorModel)
    readEditorDynamic {
      typingEditorAction(
        typedTextKey = typedText,
        editorModels = editor,
        editorEntity = editorEntity,
        pluginScope = pluginScope,
      )
    }
  }


/**
 * Types each character separately and in order, so the assist lookup runs once per character.
 * Returns one result per character; an empty string yields an empty list and leaves the editor
 * untouched.
 */
fun MutableEditor.type(s: String, withSmartHandlers: Boolean = true, undoGroupKey: UndoGroupKey = TypeUndoGroupKey): List<TypingResult> = s.map { type(it, withSmartHandlers, undoGroupKey) }

/**
 * Applies typing assists for this editor if present, or falls back to the legacy implementation,
 * [TypingHandler]s via [legacyTypingHandler].
 *
 * The legacy implementation is filtered by the [withSmartHandlers] to run with smart or dumb typing handlers
 */
private fun MutableEditor.type(char: Char, withSmartHandlers: Boolean = true, undoGroupKey: UndoGroupKey = TypeUndoGroupKey): TypingResult {
  // A null result means the language has no onChar assists, which selects the legacy path;
  // withSmartHandlers only matters there.
  val languageTypingAssists = lookupTypingAssists { onChar }
  return if (languageTypingAssists != null) {
    // Only language assists whose trigger accepts this character are kept, and the default onChar
    // assists are appended after them.
    val typingAssists = languageTypingAssists.filter { it.trigger.accepts(char) } + DefaultTypingAssists.onChar
    applyTypingAssists(typingAssists, TypingAssistArgument(char.toString()), undoGroupKey)
    // The assist path reports Typed whatever the assists actually changed.
    TypingResult.Typed
  }
  else {
    legacyTypingHandler(char, withSmartHandlers, undoGroupKey)
  }
}

private fun MutableEditor.legacyTypingHandler(
  char: Char,
  withSmartHandlers: Boolean = true,
  undoGroupKey: UndoGroupKey = TypeUndoGroupKey,
): TypingResult {
  // Smart mode considers every registered handler, dumb mode only DefaultTypingHandler. Candidates
  // must accept this editor and character, and are sorted by ascending priority.
  val filteredHandlers = (if (withSmartHandlers) typingHandlers else listOf(DefaultTypingHandler)).filter { it.isApplicableFor(this, char) }.sortedBy { it.priority }
  // Each later handler wraps the accumulated chain as its original handler, so the highest
  // priority is outermost. For priorities 1, 2, 3 the chain is h3(h2(h1)). An empty list gives
  // null.
  val reducedHandler = filteredHandlers
    .reduceOrNull { acc, currentHandler -> currentHandler.withOriginalHandler(acc as BaseEditorHandler<*>) as TypingHandler }
  if (reducedHandler == null) {
    // No handler applied, so no command is opened and the editor is unchanged.
    return TypingResult.NoApplicableTypingHandlers
  }

  // All caret edits for this character share one EDIT command under the given undo group key.
  command(EditorCommandType.EDIT, undoGroupKey) {
    runForEachCaret(legacyTypingHandlerCaretAction(reducedHandler, char, filteredHandlers))
  }

  return TypingResult.Typed
}

/**
 * The direction picks onDelete or onBackspace assists; when present, the matching defaults are
 * appended and applied with no character under the delete undo group.
 */
fun MutableEditor.delete(deleteDirection: DeleteDirection) {
  val backspaces = when (deleteDirection) {
    DeleteDirection.FORWARD -> {
      lookupTypingAssists { onDelete }?.plus(DefaultTypingAssists.onDelete)
    }
    DeleteDirection.BACKWARD -> {
      lookupTypingAssists { onBackspace }?.plus(DefaultTypingAssists.onBackspace)
    }
  }
  if (backspaces != null) {
    applyTypingAssists(backspaces, TypingAssistArgument.notAChar, DeleteUndoGroupKey)
  }
  else {
    legacyDelete(deleteDirection)
  }
}

/**
 * Unlike typing, the command is opened before handlers are chosen, and applicability depends only
 * on the editor. With no applicable handler the command runs and makes no edit.
 */
private fun MutableEditor.legacyDelete(deleteDirection: DeleteDirection) {
  command(EditorCommandType.EDIT, DeleteUndoGroupKey) {
    val currentEditor = this@legacyDelete
    val filteredHandlers = backspaceHandlers.filter { it.isApplicableFor(currentEditor) }.sortedBy { it.priority }
    // Same priority wrapping as for typing: the highest-priority backspace handler is outermost.
    filteredHandlers.reduceOrNull { acc, currentHandler -> currentHandler.withOriginalHandler(acc as BaseEditorHandler<*>) as BackspaceHandler }
      ?.let { reducedHandler ->
        runForEachCaret(legacyDeleteCaretAction(deleteDirection, reducedHandler))
      }
  }
}

/**
 * The viewport is only passed through to the visual-column conversions used to place carets.
 */
fun MutableEditor.deleteLine(viewport: IEditorViewport?) {
  command(EditorCommandType.EDIT, DeleteUndoGroupKey) {
    val textView = document.text.view()
    val rangesToDelete = carets.mapNotNull { caret ->
      caret.position.selectionOrNull()?.let { selection ->
        val selectionStartLine = textView.lineAt(selection.end.toInt())
        val selectionStartLineAbsoluteOffset = textView.lineStartOffset(selectionStartLine)
        if (selectionStartLineAbsoluteOffset.toLong() == selection.end && selectionStartLine > 0.line) {
          val prevLineAbsoluteOffset = textView.lineEndOffset(selectionStartLine - 1.line)
          selection.copy(end = prevLineAbsoluteOffset.toLong())
        }
        else {
          selection
        }
      }
    }.toSet()

    // Handle selections
    document.deleteRanges(rangesToDelete)

    // Compute diagonal caret moves that aren't affected by the current deletion
    val currentCaretsToMove = mutableListOf<Caret>()
    // Caret moves are collected here and applied together once all target lines are known.
    val caretMovements = mutableListOf<Caret>()

    // Lines whose whole content is removed, in ascending order and without repeats, because carets
    // are visited by offset.
    val linesToDelete = mutableListOf<Long>()
    // Snapshot taken after the selection deletion. Line lookups and the line deletions below are
    // all measured against this same text.
    val textViewAfterDeletion = document.text.view()

    carets.sortedBy { it.offset }.forEach { caret ->
      currentCaretsToMove.add(caret)

      val caretLine = textViewAfterDeletion.lineAt(caret.position.offset.toInt()).line
      val lastLine = linesToDelete.lastOrNull()
      when (lastLine) {
        null -> {
          linesToDelete.add(caretLine)
        }
        caretLine -> {
          // nothing to do
        }
        caretLine - 1L -> {
          linesToDelete.add(caretLine)
        }
        else -> {
          linesToDelete.add(caretLine)
          currentCaretsToMove.forEach { c ->
            val vCol = offsetToVCol(layout, document.text, c.offset, viewport)
            // The visual column is kept, so the caret lands at the same on-screen column of the
            // line just after the finished run.
            caretMovements += c.move(CaretPosition(offsetAtLine(document.text, lastLine + 1L, vCol, layout, viewport)))
          }
          currentCaretsToMove.clear()
        }
      }
    }

    // Update current caret position
    val lastLineToDelete = linesToDelete.last()
    val lineToJump = if (lastLineToDelete == document.text.linesCount() - 1L) {
      (linesToDelete.asReversed() + listOf(-1L)).zip(lastLineToDelete downTo 0).firstOrNull { it.second != it.first }
        ?.second ?: lastLineToDelete
    }
    else {
      // Otherwise the final run's carets go to the line right after it.
      lastLineToDelete + 1L
    }
    currentCaretsToMove.forEach { caret ->
      val vCol = offsetToVCol(layout, document.text, caret.offset, viewport)
      caretMovements += caret.move(CaretPosition(offsetAtLine(document.text, lineToJump, vCol, layout, viewport)))
    }
    // All collected caret moves are applied in one call, before the lines are removed.
    moveCarets(caretMovements)

    // Delete lines with diagonal caret movements
    val operations = linesToDelete.map { lineNumber ->
      val lineStartAbsoluteOffset = textViewAfterDeletion.lineStartOffset(lineNumber.line)
      val fullLineStartOffset = if (lineNumber == 0L) {
        0
      }
      else if (lineNumber == document.text.linesCount() - 1L) {
        // The last line has no line after it, so its deletion starts at the previous line's end
        // and removes the newline before it.
        val previousLineAbsoluteOffset = textViewAfterDeletion.lineEndOffset(lineNumber.line - 1.line)
        previousLineAbsoluteOffset
      }
      else {
        lineStartAbsoluteOffset
      }
      val lineEndOffset = textViewAfterDeletion.lineEndOffset(lineNumber.line, true)
      // deleteAt receives the start offset, the exact text removed and the snapshot's total
      // character count, which ties the operation to that text.
      Operation.deleteAt(fullLineStartOffset, textViewAfterDeletion.string(fullLineStartOffset, lineEndOffset), textViewAfterDeletion.charCount)
    }.fold(Operation.empty()) { o1, o2 -> o1 + o2 }
    document.edit(operations)
  }
}

/**
 * Whether the editor still exists and has popups other than notifications.
 */
fun EditorEntity.hasMeaningfulPopups(): Boolean =
  exists() && lookupImpl(DbContext.threadBound.impl, EditorPopupEntity::editor, this, EditorPopupEntity::class)
    .filterNot { it is EditorNotificationEntity }
    .isNotEmpty()

/**
 * Closes the modal of the active language editor entity if there is one, else the first
 * non-persistent popup of the editor.
 */
fun closeModalEntityAction(pluginScope: PluginScope): Action =
  buildAction(EditorActionId.CloseLastModal.id, "Close Modal Entity") {
    allowSupervisor()

    // The result is not used, but the requirement makes the action available only when an editor
    // entity is present.
    required(FleetDataKeys.editorEntity)

    shortcut(CommonTrigger.Close)

    readEditor { editorModel ->
      val activeLanguageEditorEntity = ActiveLanguageEditorEntity.queryIn(DbContext.threadBound, editorModel.editor.entity)
      val modal = activeLanguageEditorEntity?.modalEntity ?: editorModel.editor.entity.popups.find { !it.isPersistent }

      if (modal == null) {
        // With nothing to close the action is denied, so the Close trigger can reach other
        // actions.
        deny(Requirement.EditorModel::class)
        return@readEditor
      }

      // Shutdown happens only when the action is actually performed, not while availability is
      // being evaluated.
      perform {
        modal.shutdown()
      }
    }
  }

/**
 * Each action pairs an EditorActionId with a display name and either a builder or an inline block.
 * The inline ones for problems view, running processes and soft wrap only resolve the editor
 * entity and delegate to an intent.
 */
fun ContributionScope.editorActions(pluginScope: PluginScope) {
  actions(
    typingAction(pluginScope),
    buildAction(EditorActionId.ToggleCase.id, "Toggle Case", toggleCaseBuilder),
    buildAction(EditorActionId.MoveLineUp.id, "Move Line Up", moveLineUpBuilder),
    buildAction(EditorActionId.MoveLineDown.id, "Move Line Down", moveLineDownBuilder),
    buildAction(EditorActionId.DeleteForward.id, "Delete Forward", deleteForwardBuilder),
    buildAction(EditorActionId.DeleteBackward.id, "Delete Backward", deleteBackwardBuilder),
    buildAction(EditorActionId.MoveCaretLeft.id, "Move Caret Left", moveCaretLeftBuilder),
    buildAction(EditorActionId.MoveCaretRight.id, "Move Caret Right", moveCaretRightBuilder),
    buildAction(EditorActionId.MoveCaretUp.id, "Move Caret Up", moveCaretUpBuilder),
    buildAction(EditorActionId.AddCaretAbove.id, "Add Caret Above", addCaretAboveBuilder),
    buildAction(EditorActionId.AddCaretBelow.id, "Add Caret Below", addCaretBelowBuilder),
    buildAction(EditorActionId.MoveCaretDown.id, "Move Caret Down", moveCaretDownBuilder),
    buildAction(
      EditorActionId.MoveCaretLeftWithSelection.id,
      "Move Caret Left with Selection",
      moveCaretLeftWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretRightWithSelection.id,
      "Move Caret Right with Selection",
      moveCaretRightWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretUpWithSelection.id,
      "Move Caret Up with Selection",
      moveCaretUpWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretDownWithSelection.id,
      "Move Caret Down with Selection",
      moveCaretDownWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.DeleteForwardUntilEndOfLine.id,
      "Delete Forward Until End of Line",
      deleteForwardUntilEndOfLineBuilder
    ),
    buildAction(
      EditorActionId.DeleteBackwardUntilEndOfLine.id,
      "Delete Backward Until Start of Line",
      deleteBackwardUntilEndOfLineBuilder
    ),
    buildAction(EditorActionId.DeleteLine.id, "Delete Line", deleteLineBuilder),
    buildAction(EditorActionId.DuplicateLine.id, "Duplicate Line", duplicateLineBuilder),
    buildAction(
      EditorActionId.MoveCaretToStartOfLine.id,
      "Move Caret to Start of Line",
      moveCaretToStartOfLineBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretToStartOfLineWithSelection.id,
      "Move Caret to Start of Line with Selection",
      moveCaretToStartOfLineWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretToEndOfLineWithSelection.id,
      "Move Caret to End of Line with Selection",
      moveCaretToEndOfLineWithSelectionBuilder
    ),
    buildAction(EditorActionId.MoveCaretOnePageUp.id, "Page Up", moveCaretOnePageUpBuilder),
    buildAction(EditorActionId.MoveCaretOnePageDown.id, "Page Down", moveCaretOnePageDownBuilder),
    buildAction(
      EditorActionId.MoveCaretOnePageUpWithSelection.id,
      "Page Up with Selection",
      moveCaretOnePageUpWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretOnePageDownWithSelection.id,
      "Page Down with Selection",
      moveCaretOnePageDownWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretToStartOfDocument.id,
      "Move Caret to Start of Document",
      moveCaretToStartOfDocumentBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretToEndOfDocument.id,
      "Move Caret to End of Document",
      moveCaretToEndOfDocumentBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretToStartOfDocumentWithSelection.id,
      "Move Caret to Start of Document with Selection",
      moveCaretToStartOfDocumentWithSelectionBuilder
    ),
    buildAction(
      EditorActionId.MoveCaretToEndOfDocumentWithSelection.id,
      "Move Caret to End of Document with Selection",
      moveCaretToEndOfDocumentWithSelectionBuilder
    ),
    buildAction(EditorActionId.SelectAll.id, "Select All", selectAllBuilder),
    buildAction(EditorActionId.SelectLine.id, "Select Line", selectLineBuilder),
    buildAction(EditorActionId.ClosePopup.id, "Close Editor Popup", closePopupBuilder),
    buildAction(EditorActionId.ClearSelection.id, "Unselect", clearSelectionBuilder),
    buildAction(EditorActionId.CloseProblemsView.id, "Close Problems View") {
      allowSupervisor()
      // Both this action and Cancel Running Editor Processes are bound to the Cancel trigger.
      shortcut(CommonTrigger.Cancel)

      // Adds a second name under which the action can be found.
      nameAliases("Hide Problems View")

      val editorEntity = required(FleetDataKeys.editorEntity)
      intentDynamic(closeProblemsViewIntent(editorEntity, pluginScope))
    },
    buildAction(
      EditorActionId.CancelRunningProcess.id,
      "Cancel Running Editor Processes"
    ) {
      allowSupervisor()
      val editorEntity = required(FleetDataKeys.editorEntity)

      shortcut(CommonTrigger.Cancel)
      intentDynamic(
        intent = cancelRunningProcessesIntent(
          editorEntity = editorEntity,
          pluginScope = pluginScope,
        )
      )
    },
    buildAction(EditorActionId.RemoveExtraCarets.id, "Remove Carets", removeExtraCaretsBuilder),
    buildAction(EditorActionId.AddCaretsToEndsOfSelectedLines.id, "Add Carets to Ends of Selected Lines", addCaretsToEndsOfSelectedLinesBuilder),
    buildAction(EditorActionId.SetCaret.id, "Set Caret Offset", setCaretBuilder),
    buildAction(EditorActionId.MoveCaretWithSelection.id, "Set Caret Offset and Select Text", moveCaretWithSelectionBuilder),
    buildAction(EditorActionId.SelectRectangle.id, "Select Rectangle with Multi-Caret", selectRectangleBuilder),
    buildAction(EditorActionId.ToggleSoftWrap.id, "Toggle Soft Wraps in Current Editor") {
      allowSupervisor()
      // Soft wrap is toggled for the current editor entity only, through the intent built with the
      // plugin scope.
      val editorEntity = required(FleetDataKeys.editorEntity)
      shortcut(CommonTrigger.ToggleSoftWrap)
      intentDynamic(
        intent = toggleSoftWrapIntent(editorEntity, pluginScope)
      )
    },
    buildAction(EditorActionId.SortLinesAscending.id, "Sort Lines Ascending", sortLinesAscendingBuilder),
    buildAction(EditorActionId.SortLinesDescending.id, "Sort Lines Descending", sortLinesDescendingBuilder)
  )
}
