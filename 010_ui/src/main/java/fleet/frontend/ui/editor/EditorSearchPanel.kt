/*
 * Builds the editor's find-and-replace panel and performs the text replacements it triggers. Each
 * composable reads its state from a TextSearchSessionEntity, and edits go back to that entity:
 * query flags change through mapSearchQuery, the search and replace text live in database-backed
 * cells, and the mode is set inside change or intent callbacks. Keyboard shortcuts are attached as
 * context actions built by searchAction, and each one launches its work with the session as its
 * argument. Replacing takes the session's match intervals, picks the ones to change, expands regex
 * group references for each, and applies the edits in one change inside a saga.
 */
package fleet.frontend.ui.editor

import andel.editor.Editor
import andel.intervals.Interval
import andel.intervals.Intervals
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.noriaCollectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.takeIfExists
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.foundation.focusTraversalScope
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.Edge
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.outline
import fleet.compose.theme.testData
import fleet.compose.theme.theme
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.buttonStyle
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.ghostToggleButtonStyle
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.intentCallback
import fleet.frontend.actions.reportedActions
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.TextSearchStatus
import fleet.frontend.editor.pattern
import fleet.frontend.editor.selectAllOccurrences
import fleet.frontend.editor.selectNextOccurrence
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.gotoPanel.textSearchQueryPlaceholder
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import fleet.kernel.saga
import fleet.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.Action
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.ThemeKey
import noria.model.buildAction
import noria.model.components.TextInputData
import noria.ui.components.borderlessTextInputStyle
import noria.ui.components.mouseBlocker
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.core.boundary
import org.jetbrains.annotations.Nls
import kotlin.time.Duration.Companion.milliseconds

/**
 * Separator width, shared by the vertical and horizontal separators and by the background outline.
 */
private val SearchPanelSeparatorThickness = Thickness.regular
internal val SearchPanelBackgroundCornerRadius = 4.dp
/**
 * Used both as the row's side padding and as the gap between items in every search row, so the
 * spacing matches on all sides.
 */
internal val SearchPanelContentInset = 6.dp
internal val SearchPanelArrangement = Arrangement.spacedBy(SearchPanelContentInset)

/**
 * Builds the whole panel for one session; availableSearchModes limits which sections can be shown
 * and must not be empty.
 */
@Composable
public fun NoriaContext.EditorSearchPanel(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
  availableSearchModes: EnumSet<SearchMode> = EnumSet.of(SearchMode.FIND, SearchMode.REPLACE)
) {
  // Fails with IllegalStateException when no mode is allowed, because a panel with nothing to show
  // is a usage error.
  check(availableSearchModes.isNotEmpty()) {
    "Don't create the text search session if no modes are allowed"
  }

  boundary {
    // Collected with an initial value of false, so the panel starts without the error look until
    // the debounced flow emits.
    val hasError = remember(session) { session.hasError() }.noriaCollectAsState(this, false)
    // Replace counts as allowed only when it can be toggled. With {FIND, REPLACE} and session mode
    // FIND, isReplaceActive is false; with exactly {REPLACE}, it is true whatever the session mode
    // is.
    val isOnlyReplace = availableSearchModes == EnumSet.of(SearchMode.REPLACE)
    val isReplaceAllowed = SearchMode.REPLACE in availableSearchModes && !isOnlyReplace
    val isReplaceActive = (isReplaceAllowed && session.isReplaceActive()) || isOnlyReplace
    val findFieldFocusRequester = remember { FocusRequester() }
    val pluginScope = LocalPluginScope.current

    // Fixed at 450 dp wide. Mouse events are blocked so they don't reach the editor underneath,
    // and on focus entry the find field takes focus.
    Row(
      modifier = modifier
        .testData(SearchWidgetKeys.appeared, Unit)
        .width(450.dp)
        .mouseBlocker()
        .padding(horizontal = SearchPanelContentInset)
        .focusTraversalScope()
        .defaultFocusOnEnter(findFieldFocusRequester)
        .contextActions(
          expandReplaceSectionAction(session, pluginScope),
          hideReplaceSectionAction(session, findFieldFocusRequester, pluginScope),
        ),
      verticalAlignment = Alignment.Top,
    ) {
      // The returned content is invoked directly with this Row's scope, so it lays out inside the
      // row.
      EditorSearchRowContent(
        isReplaceAllowed, session, findFieldFocusRequester, hasError, availableSearchModes, isOnlyReplace, editor, isReplaceActive
      )(this)
    }
  }
}

/**
 * Bound to the Replace trigger, it switches the session to replace mode through an intent callback
 * in the plugin scope.
 */
private fun expandReplaceSectionAction(session: TextSearchSessionEntity, pluginScope: PluginScope): Action =
  buildAction(EditorSearchPanelActionIds.ExpandReplaceSection.id, "Expand Replace Section") {
    shortcut(CommonTrigger.Replace)
    intentCallback(pluginScope) {
      session.mode = SearchMode.REPLACE
    }
  }

/**
 * Bound to the Find trigger. It moves focus to the find field at once, then switches the session
 * back to find mode in a separate database change.
 */
private fun hideReplaceSectionAction(
  session: TextSearchSessionEntity,
  findFieldFocusRequester: FocusRequester,
  pluginScope: PluginScope,
): Action =
  buildAction(EditorSearchPanelActionIds.HideReplaceSection.id, "Hide Replace Section") {
    shortcut(CommonTrigger.Find)
    callback {
      findFieldFocusRequester.requestFocus()
      pluginScope.launch {
        change {
          session.mode = SearchMode.FIND
        }
      }
    }
  }

@Composable
internal fun NoriaContext.SearchView(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  focusRequester: FocusRequester,
  modifier: Modifier = Modifier,
) = boundary {
  Row(
    modifier = modifier.height(IntrinsicSize.Max),
    horizontalArrangement = SearchPanelArrangement,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    SearchTextInput(session, editor, modifier = Modifier.focusRequester(focusRequester))
    VerticalSeparator()
    SearchOptions(session)
    SearchCloseButton(session)
  }
}

@Composable
internal fun NoriaContext.ReplaceView(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
) = boundary {
  Row(
    modifier = modifier.height(IntrinsicSize.Max),
    horizontalArrangement = SearchPanelArrangement,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    ReplaceTextInput(session, editor)
    ReplaceOnce(session, editor)
    ReplaceAll(session, editor)
  }
}

@Composable
internal fun NoriaContext.ToggleReplaceButton(
  session: TextSearchSessionEntity,
  focusRequester: FocusRequester,
  modifier: Modifier = Modifier,
) = boundary {
  // The tooltip names the trigger for the opposite state: Find collapses an open replace section,
  // and Replace expands a closed one.
  val (icon, tooltipAlias) = if (session.mode == SearchMode.REPLACE) {
    IconKeys.chevronDown to CommonTrigger.Find
  }
  else {
    IconKeys.chevronRight to CommonTrigger.Replace
  }

  val pluginScope = LocalPluginScope.current
  GhostButton(
    icon,
    modifier = modifier.tooltip("Toggle Replace", tooltipAlias)
  ) {
    pluginScope.toggleReplace(session, focusRequester)
  }
}

@Composable
internal fun NoriaContext.ReplaceTextInput(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
) = boundary {
  // Reads and writes the replace text through the session entity, so replaceOne and replaceAll see
  // it as the session's replaceInputData.
  val replaceTextInput = dbCell(ReplaceInputDataReader(session), ReplaceInputDataWriter(session))
  val pluginScope = LocalPluginScope.current
  // The shared navigation and selection shortcuts are attached first, and the replace-specific
  // ones are added on top of them.
  SearchInput(
    modifier
      .commonSearchContextActions(session, editor, pluginScope)
      .overrideContextActions(
        searchAction(
          session,
          EditorSearchPanelActionIds.ReplaceOne.id,
          "Replace",
          CommonTrigger.WrapLine,
          pluginScope
        ) {
          // WrapLine and ReplaceOne both run the same single replacement under one action id, so
          // either key replaces the current occurrence.
          editor.value.replaceOne(pluginScope, it)
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.ReplaceOne.id,
          "Replace",
          CommonTrigger.ReplaceOne,
          pluginScope
        ) {
          editor.value.replaceOne(pluginScope, it)
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.ReplaceAll.id,
          "Replace All",
          CommonTrigger.ReplaceAll,
          pluginScope
        ) {
          editor.value.replaceAll(pluginScope, it)
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.InsertNewLine.id,
          "Insert Newline",
          CommonTrigger.InsertNewlineCharacter,
          pluginScope
        ) {
          // Puts a literal newline into the replace text instead of running an action, so
          // replacements can span lines.
          replaceTextInput.insertNewline()
        },
      ), replaceTextInput, "Replace")
}

@Composable
internal fun NoriaContext.ReplaceOnce(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
) = boundary {
  val pluginScope = LocalPluginScope.current
  Button(
    modifier.tooltip(CommonTrigger.ReplaceOne),
    "Replace",
    style = ghostButtonStyle()
  ) {
    editor.value.replaceOne(pluginScope, session)
  }
}

@Composable
internal fun NoriaContext.ReplaceAll(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
) = boundary {
  val pluginScope = LocalPluginScope.current
  Button(
    modifier.tooltip(CommonTrigger.ReplaceAll),
    "Replace All",
    style = ghostButtonStyle()
  ) {
    editor.value.replaceAll(pluginScope, session)
  }
}

@Composable
internal fun NoriaContext.SearchTextInput(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
) = boundary {
  // Debounced: the value only turns true after the status has stayed unfinished for 100 ms, so
  // fast searches never hide the occurrence counter.
  val isSearching by this.isSearching(session)
  // The search text is stored on the session entity, like the replace text; an edit of it searches again.
  val searchTextInput = dbCell(SearchTextInputData(session), SearchTextInputChange(session, editor))
  val pluginScope = LocalPluginScope.current
  SearchInput(
    modifier
      .testData(SearchWidgetKeys.textInputModel, searchTextInput)
      .commonSearchContextActions(session, editor, pluginScope)
      .overrideContextActions(
        searchAction(
          session,
          EditorSearchPanelActionIds.SelectNext.id,
          "Next Occurrence",
          CommonTrigger.FindInputNextOccurrence,
          pluginScope
        ) {
          // The two booleans are direction (true is forward) and whether to add to the selection
          // (false replaces it).
          it.selectNextOccurrence(editor.value, true, false)
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.SelectPrev2.id,
          "Previous Occurrence",
          CommonTrigger.FindInputPrevOccurrence,
          pluginScope
        ) {
          it.selectNextOccurrence(editor.value, false, false)
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.InsertNewLine.id,
          "Insert Newline",
          CommonTrigger.InsertNewlineCharacter,
          pluginScope
        ) {
          searchTextInput.insertNewline()
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.HistoryNext.id,
          "Next History Item",
          CommonTrigger.GotoNextHistoryItem,
          pluginScope
        ) {
          // History navigation writes the chosen past query into the search input cell, which
          // causes a new search like any other edit.
          session.gotoHistory(searchTextInput, true)
        },
        searchAction(
          session,
          EditorSearchPanelActionIds.HistoryNext.id,
          "Previous History Item",
          CommonTrigger.GotoPrevHistoryItem,
          pluginScope
        ) {
          session.gotoHistory(searchTextInput, false)
        },
      ),
    searchTextInput,
    buildSearchHint(session),
  ) {
    // The occurrence buttons are left out while a search is running, so they never show a partial
    // count.
    if (!isSearching) {
      SearchOccurrences(session, editor)
    }
  }
}

@Composable
internal fun NoriaContext.SearchOccurrences(
  session: TextSearchSessionEntity,
  searchEditor: State<TextSearchEditor>,
  modifier: Modifier = Modifier,
) = boundary {
  val pluginScope = LocalPluginScope.current
  Row(
    modifier = modifier,
    horizontalArrangement = SearchPanelArrangement,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    SearchOccurrenceButtons(
      searchEditor,
      pluginScope,
      session
    )
  }
}

@Composable
private fun NoriaContext.SearchOptions(session: TextSearchSessionEntity, modifier: Modifier = Modifier) = boundary {
  Row(
    modifier = modifier,
    horizontalArrangement = SearchPanelArrangement,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Each toggle flips one flag on a copy of the query. For example, with caseSensitive=false,
    // Match Case stores a query with caseSensitive=true and the other flags unchanged.
    val query = session.query
    SearchOptionButton(session, IconKeys.caseSensitive, query.caseSensitive, "Match Case") {
      it.copy(caseSensitive = !it.caseSensitive)
    }
    SearchOptionButton(session, IconKeys.words, query.words, "Words") {
      it.copy(words = !it.words)
    }
    SearchOptionButton(session, IconKeys.regex, query.regex, "Regex") {
      it.copy(regex = !it.regex)
    }
  }
}

@Composable
internal fun NoriaContext.SearchCloseButton(session: TextSearchSessionEntity, modifier: Modifier = Modifier) = boundary {
  val pluginScope = LocalPluginScope.current
  GhostButton(
    IconKeys.close,
    modifier = modifier.tooltip("Close", CommonTrigger.Cancel)
  ) {
    pluginScope.closeSearch(session)
  }
}

@Composable
private fun NoriaContext.SearchOptionButton(
  session: TextSearchSessionEntity,
  icon: ThemeKey<String>,
  isSelected: Boolean,
  tooltip: String,
  modifier: Modifier = Modifier,
  mapQuery: (TextSearchQuery) -> TextSearchQuery,
) = boundary {
  val pluginScope = LocalPluginScope.current
  val buttonStyle = ghostToggleButtonStyle()
  ToggleButton(
    icon,
    modifier = modifier.tooltip(tooltip),
    style = buttonStyle.copy(selectedColors = buttonStyle.selectedColors.copy(foreground = buttonStyle.selectedColors.foreground)),
    isSelected = isSelected,
  ) {
    // The change goes through the session so it can start a new search with the updated query.
    session.mapSearchQuery(pluginScope, mapQuery)
  }
}

@Composable
private fun NoriaContext.SearchInput(
  modifier: Modifier = Modifier,
  textInput: StateCell<TextInputData>,
  placeholder: String,
  suffix: (@Composable NoriaContext.() -> Unit)? = null,
) = boundary {
  // The input's height is set to the button height minus its vertical padding, and its own padding
  // is removed, so the text field lines up with the buttons in the same row.
  val buttonHeight = buttonStyle().decorations.let { it.height - it.verticalPadding }
  val textInputStyle = borderlessTextInputStyle().copy(padding = PaddingValues(0.dp), height = buttonHeight)
  val textInputModel = textInputModel(textInput)
  this.textInput(
    textInputModel,
    modifier.padding(vertical = SearchPanelContentInset),
    placeholder,
    suffix = suffix,
    style = textInputStyle,
  )
}

/**
 * Fills the row's height. This works because SearchView's row has height IntrinsicSize.Max.
 */
@Composable
internal fun NoriaContext.VerticalSeparator(modifier: Modifier = Modifier) = boundary {
  Box(
    modifier
      .fillMaxHeight()
      .width(SearchPanelSeparatorThickness)
      .background(theme[ThemeKeys.border])
  )
}

@Composable
internal fun NoriaContext.HorizontalSeparator(modifier: Modifier = Modifier) = boundary {
  Box(
    modifier
      .fillMaxWidth()
      .height(SearchPanelSeparatorThickness)
      .background(theme[ThemeKeys.border])
  )
}

/**
 * Shortcuts shared by the search and replace inputs: select or add occurrences, clear the search,
 * and step through matches with the arrow keys or the occurrence triggers.
 */
private fun Modifier.commonSearchContextActions(
  session: TextSearchSessionEntity,
  editor: State<TextSearchEditor>,
  pluginScope: PluginScope,
): Modifier {
  return overrideContextActions(
    searchAction(
      session,
      EditorSearchPanelActionIds.AddAllToSelection.id,
      "Select All Occurrences",
      CommonTrigger.SelectAllOccurrences,
      pluginScope
    ) {
      it.selectAllOccurrences(editor.value)
    },
    searchAction(
      session,
      EditorSearchPanelActionIds.AddNextToSelection.id,
      "Add Next Occurrence to Selection",
      CommonTrigger.AddNextOccurrence,
      pluginScope
    ) {
      it.selectNextOccurrence(editor.value, true, true)
    },
    searchAction(
      session,
      EditorSearchPanelActionIds.AddPrevToSelection.id,
      "Add Previous Occurrence to Selection",
      CommonTrigger.AddPrevOccurrence,
      pluginScope
    ) {
      it.selectNextOccurrence(editor.value, false, true)
    },
    searchAction(
      session,
      EditorSearchPanelActionIds.Clear.id,
      "Clear Search",
      CommonTrigger.Cancel,
      pluginScope
    ) {
      // Clearing writes to the database, so it must run inside change.
      change {
        it.clearSearch()
      }
    },
    searchAction(
      session,
      EditorSearchPanelActionIds.SelectNext.id,
      "Next Occurrence",
      setOf(CommonTrigger.ArrowDown, CommonTrigger.NextOccurrence),
      pluginScope
    ) {
      it.selectNextOccurrence(editor.value, true, false)
    },
    searchAction(
      session,
      EditorSearchPanelActionIds.SelectPrev.id,
      "Previous Occurrence",
      setOf(CommonTrigger.ArrowUp, CommonTrigger.PrevOccurrence),
      pluginScope
    ) {
      it.selectNextOccurrence(editor.value, false, false)
    }
  )
}

/**
 * The outline turns to the error border color while hasError is true. It is drawn only on the
 * given edges, so panels that join can share one border.
 */
internal fun Modifier.searchPanelBackground(hasError: State<Boolean>, shape: Shape, availableEdges: EnumSet<Edge>): Modifier = noriaComposed { noria ->
  with(noria) {
    val border = if (hasError.value) theme[ThemeKeys.inputFieldBorderError] else theme[ThemeKeys.border]
    Modifier
      .outline(SearchPanelSeparatorThickness, border, shape, availableEdges)
      .background(theme[ThemeKeys.inputFieldBackgroundDefault], shape)
  }
}

/**
 * Emits true when a non-empty query has finished searching with zero matches, and also when the
 * session entity no longer exists. Debounced by 100 ms so the border does not flicker while
 * typing.
 */
@OptIn(FlowPreview::class)
private fun TextSearchSessionEntity.hasError(): Flow<Boolean> = let { session ->
  query {
    session.takeIfExists()?.run {
      query.text.isNotEmpty() && searchStatus == TextSearchStatus.FINISHED && totalCount == 0L
    } ?: true
  }.matchesFlow().map { it.value }.debounce(100)
}

@OptIn(FlowPreview::class)
@Composable
private fun NoriaContext.isSearching(session: TextSearchSessionEntity): State<Boolean> {
  val searchStatus by rememberUpdatedState(session.searchStatus)
  return remember(session) { mutableStateOf(false) }.also { state ->
    LaunchedBackgroundEffect(session) {
      snapshotFlow { searchStatus }
        .map { it != TextSearchStatus.FINISHED }
        .debounce(100.milliseconds)
        .collect {
          state.value = it
        }
    }
  }
}

internal fun TextSearchSessionEntity.isReplaceActive(): Boolean = mode == SearchMode.REPLACE

private fun ReadScope.buildSearchHint(searchSession: TextSearchSessionEntity): String {
  val query = searchSession.query
  return textSearchQueryPlaceholder(query.caseSensitive, query.words, query.regex)
}

/**
 * Picks the match at or after the primary caret. For example, with the caret at 70 and no match
 * ending at or after 70, it wraps to the first match from offset 0. When there are no matches at
 * all, the list is empty.
 */
public fun TextSearchEditor.replaceOne(pluginScope: CoroutineScope, searchSession: TextSearchSessionEntity) {
  replace(pluginScope, searchSession, this) { intervals ->
    val found = intervals.query(multiCaret.primaryCaret.offset, document.text.charsCount()).firstOrNull {
      it.to >= multiCaret.primaryCaret.offset
    }
               ?: intervals.query(0, multiCaret.primaryCaret.offset).firstOrNull()
    listOfNotNull(found)
  }
}

/**
 * Replaces every match interval across the whole document.
 */
public fun TextSearchEditor.replaceAll(pluginScope: CoroutineScope, searchSession: TextSearchSessionEntity) {
  replace(pluginScope, searchSession, this) { intervals ->
    intervals.query(0, document.text.charsCount()).toList()
  }
}

/**
 * Captures the document text before the saga starts, so each match's text and its expanded
 * replacement come from the document as it was when the action ran. Does nothing when the session
 * has no intervals yet.
 */
private fun replace(
  pluginScope: CoroutineScope,
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  occurrences: (Intervals<*, *>) -> List<Interval<*, *>>,
) {
  val text = editor.document.text

  val intervals = searchSession.intervals ?: return
  val replacement = searchSession.replaceInputData.content
  val toReplace = occurrences(intervals)

  pluginScope.saga(searchSession) {
    val pattern = searchSession.query.pattern()
    val replacements = toReplace.map { interval ->
      interval to prepareReplacement(replacement, pattern, text.charSequence(interval.from, interval.to))
    }

    // The caret moves to the next occurrence before the edit is applied, and the replacements are
    // then written in one database change.
    searchSession.selectNextOccurrence(editor, true, false)
    change {
      replaceWith(replacement, editor, replacements, text)
    }
  }
}

/**
 * Expands $n group references and \n, \r, \b, \t escapes, but only when a regex is present and the
 * replacement contains $ or a backslash. Otherwise, or when the regex does not match the whole
 * text, the replacement is returned as is.
 */
private fun prepareReplacement(replacement: String, regex: Regex?, match: CharSequence): String {
  if (regex == null || (!replacement.contains('$') && !replacement.contains('\\')))
    return replacement
  val matchResult = regex.matchEntire(match) ?: return replacement
  return buildString {
    var currentGroupName = StringBuilder()
    var replacementEscapeStarted = false
    var groupStarted = false

    for (c in replacement) {
      when {
        // A $ collects the digits that follow. The first non-digit ends the reference, and that
        // character is then handled normally below.
        groupStarted -> {
          if (c.isDigit()) {
            currentGroupName.append(c)
            continue
          }

          addGroupReplacement(currentGroupName, this, matchResult)

          groupStarted = false
          currentGroupName = StringBuilder()
        }
      }

      when {
        // An unknown escape keeps its backslash, so a backslash before $ outputs both characters
        // and does not start a group.
        replacementEscapeStarted -> {
          when (c) {
            'n' -> append('\n')
            'r' -> append('\r')
            'b' -> append('\b')
            't' -> append('\t')
            else -> {
              append('\\')
              append(c)
            }
          }

          replacementEscapeStarted = false
        }
        else -> {
          when (c) {
            '\\' -> replacementEscapeStarted = true
            '$' -> groupStarted = true
            else -> append(c)
          }
        }
      }
    }

    // A trailing lone backslash is kept, and a reference still open at the end is flushed. For
    // example, with regex (a)(b), match "ab" and replacement "$1-\t", the result is "a-" plus a
    // tab.
    if (replacementEscapeStarted) {
      append('\\')
    }

    if (groupStarted) {
      addGroupReplacement(currentGroupName, this, matchResult)
    }
  }
}

/**
 * Shows "index/total" when the primary caret sits on a match, where index is the number of
 * intervals that query(0, match start) returns. Otherwise it shows only the total, and it returns
 * an empty string when there are no intervals.
 */
internal fun currentOccurrenceText(searchSession: TextSearchSessionEntity, editor: Editor): String {
  val intervals = searchSession.intervals ?: return ""
  val count = searchSession.totalCount
  val offset = editor.multiCaret.primaryCaret.offset

  return intervals.query(offset, offset).firstOrNull()?.let { intervals.query(0, it.from).count() }?.let {
    "$it/$count"
  } ?: "$count"
}

/**
 * Single-trigger overload that wraps the alias in a one-element set.
 */
private fun searchAction(
  searchSession: TextSearchSessionEntity,
  identifier: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) presentation: String,
  alias: CommonTrigger,
  pluginScope: PluginScope,
  perform: suspend (TextSearchSessionEntity) -> Unit,
): Action = searchAction(searchSession, identifier, presentation, setOf(alias), pluginScope, perform)

private fun searchAction(
  searchSession: TextSearchSessionEntity,
  identifier: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) presentation: String,
  aliases: Set<CommonTrigger>,
  pluginScope: PluginScope,
  perform: suspend (TextSearchSessionEntity) -> Unit,
): Action = buildAction(identifier, presentation) {
  aliases.forEach { shortcut(it) }

  // The action callback returns right away; perform runs in a coroutine launched in the action's
  // scope, with the session as its argument.
  callback {
    coroutineScope.launch { perform(searchSession) }
  }
}

/**
 * Reports the id of every EditorSearchPanelActionIds entry so they are known as actions.
 */
public fun ContributionScope.registerEditorSearchPanelActionIds() {
  reportedActions { EditorSearchPanelActionIds.entries.map { it.id } }
}

/**
 * Tries the digits first as a group name, then as a group index, and catches the exceptions either
 * lookup throws. If both fail, the bare digits are appended, so "$9" with two groups gives "9". An
 * empty name gives a literal "$", so "$x" stays "$x".
 */
private fun addGroupReplacement(groupName: StringBuilder, builder: StringBuilder, matchResult: MatchResult) {
  if (groupName.isNotEmpty()) {
    val group = groupName.toString()
    val replacementText = runCatching {
      matchResult.groups[group]?.value
    }.getOrNull() ?: runCatching {
      matchResult.groups[group.toInt()]?.value
    }.getOrNull() ?: group
    builder.append(replacementText)
  }
  else {
    builder.append('$')
  }
}
