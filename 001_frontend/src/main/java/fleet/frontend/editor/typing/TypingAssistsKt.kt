/*
 * Stores typing assists in the database per language or for all languages, looks them up for an
 * editor, and runs them on each caret. Contributions are split by trigger kind into four lists on
 * a TypingAssistsEntity, one entity per GeneralizedLanguageId. When an edit happens, the caller
 * picks one trigger list through a selector, which merges the document's language assists with the
 * general ones. applyTypingAssists then drops assists whose setting conditions fail and runs the
 * rest inside one undoable edit command. A secondary handler reported by an assist runs afterwards
 * in its own undo group.
 */
package fleet.frontend.editor.typing

import andel.editor.EditorCommandType
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.carets
import andel.editor.defaultGroupKey
import andel.editor.runForEachCaret
import andel.undo.UndoGroupKey

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.workspace.document.LanguageId
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.editor.editorconfig.typingSettings
import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.language.languageId
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

@ContributionPoint
fun ContributionScope.typingAssists(languageId: LanguageId, assists: TypingAssistsBuilder): Unit =
  typingAssists(GeneralizedLanguageId.Language(languageId), assists.build())

@ContributionPoint
fun ContributionScope.typingAssists(assists: TypingAssistsBuilder): Unit =
  typingAssists(GeneralizedLanguageId.General, assists.build())

/**
 * A language seen for the first time gets a new entity holding each list in builder order. A later
 * registration for the same language appends to every list and re-sorts it by descending priority;
 * the sort is stable, so equal priorities keep earlier registrations first.
 */
private fun ContributionScope.typingAssists(language: GeneralizedLanguageId, assists: List<TypingAssist>) {
  if (assists.isEmpty()) return
  val enterHandlers = assists.filter { it.trigger is TypingAssistTrigger.Enter }
  val charHandlers = assists.filter { it.trigger is TypingAssistTrigger.Chars }
  val deleteHandlers = assists.filter { it.trigger is TypingAssistTrigger.Delete }
  val backspaceHandlers = assists.filter { it.trigger is TypingAssistTrigger.Backspace }

  val exist = lookupOne(TypingAssistsEntity::language, language)
  if (exist == null) {
    new(TypingAssistsEntity::class) {
      this.language = language
      this.onEnter = enterHandlers
      this.onChar = charHandlers
      this.onDelete = deleteHandlers
      this.onBackspace = backspaceHandlers
    }
  }
  else {
    exist.onEnter = (exist.onEnter + enterHandlers).sortedByDescending { it.priority }
    exist.onChar = (exist.onChar + charHandlers).sortedByDescending { it.priority }
    exist.onDelete = (exist.onDelete + deleteHandlers).sortedByDescending { it.priority }
    exist.onBackspace = (exist.onBackspace + backspaceHandlers).sortedByDescending { it.priority }
  }
}

fun MutableEditor.applyTypingAssists(typingAssists: List<TypingAssist>, argument: TypingAssistArgument, undoGroupKey: UndoGroupKey? = null) {
  val settings = document.typingSettings
  // An assist survives only if every one of its conditions reads a setting value, for this file,
  // that is among possibleValues; an assist with no conditions always passes.
  val filteredBySettings = typingAssists.filter { t ->
    t.conditions.all { condition ->
      settings.readSettings(condition.settingName, document.fileAddress) in condition.possibleValues
    }
  }

  // Keeps only the last secondary handler returned by any assist on any caret, because later
  // results overwrite earlier ones.
  var secondaryHandler: (suspend TransientEditor.(TypingAssistArgument) -> Unit)? = null
  // Without an explicit key, the edit joins the default undo group for edits.
  command(type = EditorCommandType.EDIT, key = undoGroupKey ?: defaultGroupKey(EditorCommandType.EDIT)) {
    runForEachCaret {
      for (assist in filteredBySettings) {
        when (val result = tryTypingAssist(assist, argument)) {
          TypingAssistPropagationResult.Continue -> {}
          // The break leaves only this caret's assist loop; a SecondaryHandler result does not
          // stop the chain.
          TypingAssistPropagationResult.Stop -> break
          is TypingAssistPropagationResult.SecondaryHandler -> secondaryHandler = result.handler
        }
      }
    }
  }
  // The secondary handler runs as a separate undo step, only for a single caret
  val handler = secondaryHandler
  if (handler != null && carets.size == 1) {
    command(type = EditorCommandType.EDIT, key = SecondStepUndoGroupKey) {
      runForEachCaret {
        handler(this, argument)
      }
    }
  }
}

/**
 * Assists marked noSelection are skipped while the caret has a selection, and assists marked
 * selection are skipped while it has none; any other selection type goes straight to the handler,
 * whose result decides propagation.
 */
private suspend fun TransientEditor.tryTypingAssist(assist: TypingAssist, argument: TypingAssistArgument): TypingAssistPropagationResult {
  if (currentCaret.hasSelection() && assist.selectionType == SelectionType.noSelection) {
    return TypingAssistPropagationResult.Continue
  }
  if (!currentCaret.hasSelection() && assist.selectionType == SelectionType.selection) {
    return TypingAssistPropagationResult.Continue
  }
  return assist.handler(this, argument)
}

fun MutableEditor.lookupTypingAssists(selector: TypingAssistsEntity.() -> List<TypingAssist>): List<TypingAssist>? {
  // Single-line editors get no assists.
  if (oneLine) return null
  return document.lookupTypingAssists(selector)
}

private fun MutableDocument.lookupTypingAssists(selector: TypingAssistsEntity.() -> List<TypingAssist>): List<TypingAssist>? {
  // Lookups need a bound database context, so without one callers get null.
  if (!DbContext.isBound()) {
    return null
  }
  val language = this.languageId ?: plainTextLanguageId
  val generalizedLanguageId = GeneralizedLanguageId.Language(language)
  // A document whose language has no entity gets null even when general assists exist; a document
  // with no language id is looked up as plain text.
  val languageAssists = lookupOne(TypingAssistsEntity::language, generalizedLanguageId) ?: return null
  val generalAssists = lookupOne(TypingAssistsEntity::language, GeneralizedLanguageId.General)

  // With both present, the combined list is sorted descending by priority; a lone language list is
  // returned in its stored order.
  return if (generalAssists == null) languageAssists.selector()
  else (languageAssists.selector() + generalAssists.selector()).sortedByDescending { it.priority }
}

/**
 * Runs the DSL block on a fresh builder and returns it unbuilt; build() is called when it is
 * contributed.
 */
fun assists(toBuild: TypingAssistsBuilder.() -> Unit): TypingAssistsBuilder {
  val b = TypingAssistsBuilder()
  b.toBuild()
  return b
}

/**
 * Copies every builder's entries into one new builder in list order.
 */
fun unite(list: List<TypingAssistsBuilder>): TypingAssistsBuilder {
  val builder = TypingAssistsBuilder()
  list.forEach {
    builder.builders.addAll(it.builders)
  }
  return builder
}
