package fleet.frontend.ui.editor

import andel.editor.EditorCommandType
import andel.editor.replaceRange
import andel.intervals.Interval
import andel.text.Text
import andel.text.TextRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.components.modifiers.tooltip
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.ui.gotoPanel.textSearchQueryHistory
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.editor.TextSearchSessionComponentEntity
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.appendReplacementHistory
import fleet.frontend.editor.discardSearch
import fleet.frontend.editor.nextHistoryValue
import fleet.frontend.editor.researchAll
import fleet.frontend.editor.selectNextOccurrence
import fleet.frontend.icons.IconKeys
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.StateCell
import noria.model.CommonTrigger
import noria.model.components.TextInputData

// The named pieces of the editor's search panel (EditorSearchPanel.kt) and the forms the editor view calls.

/** The search panel of [editor] for its search session (EditorEntityView's searchPanelView). */
@Composable
internal fun NoriaContext.searchPanelView(editor: EditorEntity, searchSession: TextSearchSessionComponentEntity) =
  SearchPanelContent(editor, searchSession)(this)

/** Opens the replace row when it is closed; else closes it, moving the focus to the find field first. */
internal fun PluginScope.toggleReplace(session: TextSearchSessionEntity, findFieldFocusRequester: FocusRequester) {
  val replaceShown = session.mode == SearchMode.REPLACE
  if (replaceShown) findFieldFocusRequester.requestFocus()
  changeAsync {
    if (session.exists()) session.mode = if (replaceShown) SearchMode.FIND else SearchMode.REPLACE
  }
}

/** Types a newline at the input's carets. */
internal fun StateCell<TextInputData>.insertNewline() = appendNewlineToSearchInput(this)

/** Puts the next (or previous) query of the search history into [searchTextInput]; the history wraps at both ends. */
internal suspend fun TextSearchSessionEntity.gotoHistory(searchTextInput: StateCell<TextInputData>, forward: Boolean) {
  val queryHistory = textSearchQueryHistory()
  if (queryHistory.isEmpty()) return
  val current = currentQueryInHistory
  val newQuery = nextHistoryValue(current, queryHistory, forward)
  if (current != newQuery) {
    searchTextInput.update { it.clearAndTypeIn(newQuery) }
    change {
      if (exists()) currentQueryInHistory = newQuery
    }
  }
}

/** The occurrence counter ("index/total" while the caret is in one), then the buttons that move the selection to the previous and to the next occurrence. */
@Composable
internal fun NoriaContext.SearchOccurrenceButtons(
  searchEditor: State<TextSearchEditor>,
  pluginScope: PluginScope,
  session: TextSearchSessionEntity,
) {
  UiText(currentOccurrenceText(session, searchEditor.value), color = getTheme().get(ThemeKeys.textDimmed))
  for (forward in listOf(false, true)) {
    GhostButton(
      if (forward) IconKeys.arrowDown else IconKeys.arrowUp,
      modifier = Modifier.tooltip(if (forward) "Next Occurrence" else "Previous Occurrence"),
    ) {
      val editor = searchEditor.value
      saga(pluginScope, session) {
        selectNextOccurrence(session, editor, forward, false)
      }
    }
  }
}

/** Ends the search: its occurrences go, and the panel closes. */
internal fun PluginScope.closeSearch(session: TextSearchSessionEntity) {
  changeAsync { discardSearch(session) }
}

/** Searches again with the query [mapQuery] makes of the current one (a flag toggled). */
internal fun TextSearchSessionEntity.mapSearchQuery(pluginScope: PluginScope, mapQuery: (TextSearchQuery) -> TextSearchQuery) {
  val session = this
  pluginScope.changeAsync {
    if (session.exists()) {
      val oldQuery = session.query
      researchAll(session, mapQuery(oldQuery).copy(order = oldQuery.order + 1), moveCaret = true)
    }
  }
}

/** Clearing the search in its input ends the search, as the editor's cancel does. */
context(changeScope: ChangeScope)
internal fun TextSearchSessionEntity.clearSearch() = changeScope.discardSearch(this)

/**
 * Replaces each occurrence with its replacement text, as one edit of the search's editor, and records [replacement]
 * in the replacement history. Nothing is replaced when the document no longer holds [text], the text the
 * occurrences were found in.
 */
internal fun ChangeScope.replaceWith(
  replacement: String,
  editor: TextSearchEditor,
  replacements: List<Pair<Interval<*, *>, String>>,
  text: Text,
) {
  appendReplacementHistory(replacement)
  if (editor.document.text != text) return
  editor.mutate(this, EditorCommandType.EDIT) { mutableEditor ->
    for ((interval, newText) in replacements.sortedByDescending { it.first.from }) {
      mutableEditor.document.replaceRange(TextRange(interval.from, interval.to), newText)
    }
  }
}
