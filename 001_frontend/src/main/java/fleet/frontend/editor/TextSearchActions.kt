/*
 * Builds the presenters of the editor's text search actions. Find, replace and clear delegate to
 * builder classes applied to the ActionBuilder. The previous-occurrence and add-occurrence actions
 * share occurrenceAction. The selection actions read the last editor from the action's data and
 * act on it when the action fires.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentCallback
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.withEntities
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

// The bodies of the actions that editorSearchActions (TextSearch.kt) registers.

internal fun ActionBuilder.findAction(contributionScope: ContributionScope): Presenter =
  FindActionBuilder(contributionScope)(this)

internal fun ActionBuilder.replaceAction(contributionScope: ContributionScope): Presenter =
  ReplaceActionBuilder(contributionScope)(this)

internal fun ActionBuilder.clearSearchAction(contributionScope: ContributionScope): Presenter =
  CancelActionBuilder(contributionScope)(this)

/**
 * Unlike the other occurrence actions, this one takes its body from NextOccurrenceActionBuilder
 * rather than from occurrenceAction.
 */
internal val findNextAction: ActionBuilder.() -> Presenter = { NextOccurrenceActionBuilder(this) }

/**
 * forward=false and addCaret=false ask selectNextOccurrence for the previous occurrence without
 * adding a caret; addNext and addPrev below both set addCaret and differ only in direction.
 */
internal val findPrevAction: ActionBuilder.() -> Presenter =
  occurrenceAction(CommonTrigger.PrevOccurrence, forward = false, addCaret = false)

internal val addNextAction: ActionBuilder.() -> Presenter =
  occurrenceAction(CommonTrigger.AddNextOccurrence, forward = true, addCaret = true)

internal val addPrevAction: ActionBuilder.() -> Presenter =
  occurrenceAction(CommonTrigger.AddPrevOccurrence, forward = false, addCaret = true)

internal val selectAllAction: ActionBuilder.() -> Presenter = {
  shortcut(CommonTrigger.SelectAllOccurrences)
  allowSupervisor()
  val editorEntity = required(FleetDataKeys.lastEditorEntity)
  callback {
    // The editor is read from the data only when the callback runs, and the work is launched in
    // the coroutine scope, so the callback returns before any occurrence is selected.
    val editor = getValue(editorEntity)
    coroutineScope.launch {
      withEntities(editor) {
        selectAllOccurrences(editor)
      }
    }
  }
}

/** Drops the last occurrence added to the selection (see unselectOccurrence). */
internal fun removePrevAction(contributionScope: ContributionScope): ActionBuilder.() -> Presenter = {
  allowSupervisor()
  val editorEntity = required(FleetDataKeys.lastEditorEntity)
  intentCallback(contributionScope.contributorScope) {
    // No shortcut is set for this action; when takeIfExists gives null, nothing is unselected.
    getValue(editorEntity).takeIfExists()?.let { unselectOccurrence(it) }
  }
}

/** Selects the next or previous occurrence, adding a caret when [addCaret]; like NextOccurrenceActionBuilder. */
private fun occurrenceAction(trigger: CommonTrigger, forward: Boolean, addCaret: Boolean): ActionBuilder.() -> Presenter = {
  shortcut(trigger)
  allowSupervisor()
  val editorEntity = required(FleetDataKeys.lastEditorEntity)
  callback {
    val editor = getValue(editorEntity)
    coroutineScope.launch {
      withEntities(editor) {
        selectNextOccurrence(editor, forward, addCaret)
      }
    }
  }
}
