/*
 * Renders the code completion popup and puts the chosen item into the editor. completionList
 * places a resizable box that carries the insert, replace and documentation actions, and
 * completionListItem draws each row and pins the positions of the first rows. Insert and replace
 * both end in completeItem. It commits a change that produces the item markers, runs an optional
 * presenter callback, then invokes a post-processing callable, and it closes the session in a
 * finally block. applyCompletionItemOnFrontendAndCreateMarkers does the text work: it selects the
 * prefix and any trailing identifier at each caret, inserts the text, applies the anchored extra
 * edits, and records the position of each caret.
 */
package fleet.frontend.code.completion.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.theme
import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.CompletionSubSession
import fleet.frontend.code.completion.FilteredItems
import fleet.frontend.icons.icon
import fleet.kernel.plugins.PluginScope
import fleet.protocol.code.completion.CompletionItemTag
import kotlinx.coroutines.flow.update
import noria.NoriaContext
import noria.model.editorScheme
import noria.sideEffect
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell
import andel.editor.CaretPosition
import andel.editor.MultiCaret
import andel.editor.moveCarets
import andel.editor.replaceAtAllCarets
import andel.editor.replaceRange
import andel.text.TextRange
import andel.text.lineAtCharOffset
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.common.document.createRangeMarker
import fleet.common.smartMode.SmartModeState
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.Edge
import fleet.compose.theme.components.getDefaultIconSize
import fleet.compose.theme.layout.Resizable
import fleet.compose.theme.layout.ResizeState
import fleet.compose.theme.getTheme
import fleet.frontend.actions.reportedActions
import fleet.frontend.code.completion.CompletionApiInserterFacade
import fleet.frontend.code.completion.replacementOffset
import fleet.frontend.editor.edit
import fleet.frontend.editor.multiCaret
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.db.globalState
import fleet.frontend.LocalPluginScope
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.withEntities
import fleet.protocol.code.completion.AdditionalTextEdit
import fleet.util.SortedSet
import fleet.util.enumSetOf
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.CoroutineScope
import noria.model.Action
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.state
import noria.ui.components.list.ListDataKeys
import noria.ui.text.Link
import kotlin.math.max
import kotlin.math.min

/**
 * Builds the renderer for the row at index. When the row is the list cursor, a side effect starts
 * an async change that calls changeCompletionItem with this session and item.
 */
fun completionListItem(
  index: Int,
  item: AdjustedCompletionItem,
  completionState: CompletionSessionEntity,
  subSession: CompletionSubSession,
  pluginScope: PluginScope,
): NoriaContext.(ListItemOpts) -> Unit =
  { listItemOpts: ListItemOpts ->
    if (listItemOpts.isCursor) {
      sideEffect {
        pluginScope.changeAsync {
          changeCompletionItem(completionState, item)
        }
      }
    }
    // Freeze the position of the first visible items so they don't jump around while the list updates
    if (index < 5 && item.frozenIndex == Integer.MAX_VALUE && completionState.exists()) {
      // Integer.MAX_VALUE means the item has no frozen position yet, so each of the first five
      // rows is pinned only once. The contains check leaves the collection as it is when the item
      // is no longer there. The item is removed and re-added to the sorted set, and replaced under
      // its uid in the index, so both views hold the copy with frozenIndex set.
      subSession.filteredItems.update { items ->
        if (items.items.contains(item)) {
          item.copy(frozenIndex = index).let { updatedItem ->
            FilteredItems(items.items.remove(item).add(updatedItem), items.index.put(item.item.uid, updatedItem))
          }
        }
        else {
          items
        }
      }
    }
    defaultListCell(listItemOpts, popupCellColors, listItemCell = defaultCell(item))
  }

/**
 * Adapts popupItemCellColors to the lambda type that defaultListCell expects.
 */
private val popupCellColors: NoriaContext.(ListItemOpts) -> ItemCellColors =
  { opts: ListItemOpts -> popupItemCellColors(opts) }

/**
 * Draws one row: an icon, the presentation text with matched characters highlighted, optional tail
 * text and optional type text. The tooltip joins them; for example, "foo", "(x)" and "Int" give
 * "foo(x) Int".
 */
private fun defaultCell(item: AdjustedCompletionItem): @Composable RowScope.(ItemCellColors) -> Unit = { colors ->

  item.item.icon?.icon()?.let {
    // Icon returns Unit, so the elvis branch runs only when the item has no icon. The 16dp spacer
    // then keeps the text aligned with rows that have one.
    Icon(it)
  } ?: Spacer(Modifier.width(16.dp))
  Spacer(Modifier.width(4.dp))

  val presentationText = item.item.presentationText
  val tailText = item.item.tailText
  val rightText = item.item.typeText

  withTooltip(buildString {
    append(presentationText)
    if (tailText != null) {
      append(tailText)
    }
    if (rightText != null) {
      append(" ")
      append(rightText)
    }
  }) {
    Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
      // Only deprecated items get the editor scheme's deprecated attributes. Of these, only the
      // decoration is used, and it is recoloured to the row's text colour.
      val customTextAttrs = item.item.tags.takeIf { it.contains(CompletionItemTag.Deprecated) }?.let {
        theme.textAttrs(editorScheme.deprecated)
      }
      UiText(
        buildStringWithMatcher(
          text = presentationText,
          matcher = item.matcher,
          base = TextStyleKeys.code,
          color = colors.text,
          matchText = theme[ThemeKeys.completionMatchText],
          matchedTextBackgroundColor = theme[ThemeKeys.completionMatchBackground],
          decoration = customTextAttrs?.decoration?.copy(color = colors.text),
        )
      )
      if (tailText != null) {
        Spacer(Modifier.width(4.dp))
        UiText(text = tailText,
               color = colors.secondaryText,
               style = TextStyleKeys.code)
      }
      // This spacer is always added. Together with the one inside the next branch, the type text
      // sits 8dp after the preceding text.
      Spacer(Modifier.width(4.dp))
      if (rightText != null) {
        Spacer(Modifier.width(4.dp))
        UiText(text = AnnotatedString(rightText),
               style = TextStyleKeys.code,
               color = colors.secondaryText,
               trim = Trim.Middle)
      }
    }
  }
}

private fun changeCompletionItem(completionState: CompletionSessionEntity, item: AdjustedCompletionItem) {

}

/**
 * An empty sorted set paired with an empty uid index.
 */
internal val EmptyFilteredItems = FilteredItems(SortedSet(), persistentHashMapOf())

@Composable
fun NoriaContext.completionList(completionState: CompletionSessionEntity) {
  // The caller must supply a session with a sub-session whose showList is true. Otherwise the !!
  // throws a NullPointerException, or require throws an IllegalArgumentException.
  val subSession = completionState.subSession!!
  require(subSession.showList) { "Subsession must be initialized and be ready for rendering" }
  // Remembered across recompositions and passed to completionListContent.
  val hasEverSelected = state { false }
  val scope = LocalPluginScope.current
  // The three actions are attached to the box around the list, so their shortcuts act on this
  // session and scope.
  BoxWithConstraints(Modifier.overrideContextActions(
    insertItemAction(completionState, scope),
    replaceItemAction(completionState, scope),
    showDocumentationAction(completionState, scope),
  ), propagateMinConstraints = true) {
    // The resize state is stored under a fixed key, so every completion popup shares one
    // remembered size.
    val resizeState = globalState("completionListView") {
      ResizeState(probableRect = null, enlarged = false)
    }

    // Width runs from 80dp to 60% of the available width, for example 600dp in a 1000dp window.
    // Height is capped at 90% of the available height. Only the end and bottom edges can be
    // dragged.
    Resizable(
      Modifier.sizeIn(
        minWidth = 80.dp,
        maxWidth = maxWidth * 0.6f,
        minHeight = 0.dp,
        maxHeight = maxHeight * 0.9f,
      ),
      resizeState,
      enumSetOf(Edge.End, Edge.Bottom),
    ) {
      completionListContent(subSession, completionState, hasEverSelected, scope, resizeState)
    }
  }
}

@Composable
internal fun NoriaContext.smartModeHint(smartModeState: SmartModeState) {
  // OFF shows a link that enables Smart Mode. Every other state shows the starting message.
  Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
    Icon(
      IconKeys.smartMode,
      colors = mapOf("icon" to getTheme().get(ThemeKeys.textDimmed))
    )
    Spacer(Modifier.width(4.dp))
    when (smartModeState) {
      SmartModeState.OFF -> {
        Link("Enable Smart Mode") { enableSmartMode() }
        UiText(color = getTheme().get(ThemeKeys.textDimmed), text = " for project-aware completion")
      }
      else -> {
        UiText(text = "Smart Mode is starting…", color = getTheme().get(ThemeKeys.textDimmed))
      }
    }
  }
}

fun NoriaContext.completionListIndent(): Dp {
  // Icon width plus 8dp plus 4dp; a 16dp icon gives 28dp.
  return getDefaultIconSize().width + 8.dp + 4.dp
}

/**
 * Bound to the Confirm trigger. The action requires the list's target item, and a dynamic
 * presenter decides how it runs; onFirstStageDone is passed through to insertion.
 */
fun insertItemAction(
  completionState: CompletionSessionEntity,
  pluginScope: PluginScope,
  onFirstStageDone: suspend () -> Unit = {},
): Action {
  return buildAction(
    id = CompletionActionIds.InsertSelected.id,
    title = "Insert Selected Item",
  ) {
    shortcut(CommonTrigger.Confirm)
    val targetItem = required(ListDataKeys.targetItem)
    dynamic {
      insertItemDynamicPresenter(targetItem, completionState, pluginScope, onFirstStageDone)
    }
  }
}

/**
 * When the session exists, is initialized and its sub-session has alwaysReplace, the item replaces
 * the text as Tab does. Otherwise it is inserted with a newline termination and no identifier end,
 * which means only the typed prefix is overwritten.
 */
internal suspend fun insertItem(
  completionState: CompletionSessionEntity,
  cursor: AdjustedCompletionItem,
  scope: CoroutineScope,
  onFirstStageDone: suspend () -> Unit = {},
) {
  if (completionState.exists() && completionState.isInitialized() && completionState.assertiveSubSession().alwaysReplace) {
    replaceItem(completionState, cursor, scope)
  }
  else {
    completeItem(completionState, null, '\n', cursor, scope, onFirstStageDone)
  }
}

/**
 * Bound to the ShowDocumentation trigger and resolved dynamically for this session.
 */
fun showDocumentationAction(
  completionState: CompletionSessionEntity,
  pluginScope: PluginScope,
): Action = buildAction(
  id = CompletionActionIds.ShowDocumentation.id,
  title = "Show Documentation",
) {
  shortcut(CommonTrigger.ShowDocumentation)
  dynamic {
    showDocumentationDynamic(completionState)
  }
}

/**
 * Bound to the Tab trigger. The action requires the list's target item and runs through
 * replaceItemDynamicPresenter.
 */
fun replaceItemAction(completionState: CompletionSessionEntity, pluginScope: PluginScope): Action = buildAction(
  id = CompletionActionIds.ReplaceWithSelected.id,
  title = "Replace with Selected Item",
) {
  shortcut(CommonTrigger.Tab)
  val targetItem = required(ListDataKeys.targetItem)
  dynamic {
    replaceItemDynamicPresenter(targetItem, completionState, pluginScope)
  }
}

/**
 * Does nothing if the session is gone or not initialized. Otherwise the sub-session's replacement
 * offset becomes the identifier end, with a tab termination.
 */
internal suspend fun replaceItem(
  completionState: CompletionSessionEntity,
  cursor: AdjustedCompletionItem,
  scope: CoroutineScope,
) {
  if (completionState.exists() && completionState.isInitialized()) {
    completeItem(completionState, completionState.assertiveSubSession().replacementOffset(), '\t', cursor, scope)
  }
}

/**
 * identifierEnd is null for insert and an absolute offset for replace. termination is passed into
 * the item's insertion context.
 */
private suspend fun completeItem(
  completionState: CompletionSessionEntity,
  identifierEnd: Long?,
  termination: Char,
  adjustedCompletionItem: AdjustedCompletionItem,
  scope: CoroutineScope,
  presenter: suspend () -> Unit = {},
) {
  try {
    // Without a sub-session nothing is inserted, but the finally block still closes the session.
    completionState.subSession?.let { subSession ->
      withEntities(subSession) {
        val editor = completionState.editor
        val completionItem = adjustedCompletionItem.item
        val completionContext = completionItem.createCompletionContext(
          termination = termination,
          coroutineScope = scope,
        )

        // The sub-session is marked inserting as the item goes in, so that nothing closes it before the service's part is done.
        val completionItemsMarkers = change {
          CompletionMarkersLambda(subSession, completionState, identifierEnd, adjustedCompletionItem, completionContext)(this)
        }

        // Runs after the marker change has been committed; insertItem passes its onFirstStageDone
        // here.
        presenter()

        // The block returns a curried post-processing callable, and the trailing call invokes it
        // after withEntities returns. If the flow is not a CompletionApiInserterFacade, the cast
        // throws and the session is still closed.
        completionContext.createPostProcessCallableByCurrying(
          editor = editor,
          apiInserterFacade = subSession.wrappedCompletionFlow as CompletionApiInserterFacade,
          termination = termination,
          markers = completionItemsMarkers,
        )
      }()
    }
  }
  finally {
    // Closes the session on success, failure or cancellation alike.
    change {
      completionState.close(this)
    }
  }
}

internal fun ChangeScope.applyCompletionItemOnFrontendAndCreateMarkers(
  editor: EditorEntity,
  identifierEnd: Long?,
  adjustedCompletionItem: AdjustedCompletionItem,
  completionContext: CompletionItemInsertionContext,
): CompletionItemsMarkers {
  val currentCaretOffset = editor.multiCaret.primaryCaret.position.offset

  // Counts the characters the insertion overwrites, measured from the start of the prefix. For
  // example, with prefix 2, caret 10 and identifierEnd 14, replace gives 2 + 14 - 10 = 6, so the
  // characters from offset 8 to 14 are replaced. Insert gives 2, so only the prefix from 8 to 10
  // is replaced.
  val charsToDeleteAfterInsertion = when (identifierEnd) {
    null -> {
      // insert
      adjustedCompletionItem.prefixLength.toLong()
    }
    else -> {
      // replace
      adjustedCompletionItem.prefixLength + identifierEnd - currentCaretOffset
    }
  }

  // The extra edits are anchored before any text changes, so their range markers follow the
  // insertions made at the carets.
  val anchoredTextEdits =
    adjustAndAnchorExtraEdits(adjustedCompletionItem.item.prefixLength,
                              adjustedCompletionItem.prefixLength,
                              adjustedCompletionItem.item.additionalTextEdits,
                              editor)

  editor.edit(changeScope = this,
              undoGroupKey = completionContext.undoGroupKey) {
    val oldCarets = editor.multiCaret.carets

    // select the typed prefix and the characters to delete, so that the insertion replaces them
    val newCarets = oldCarets.map {
      // min and max keep any existing selection inside the replaced range. The delete count comes
      // from the primary caret and is applied to every caret.
      val offset = it.offset - adjustedCompletionItem.prefixLength
      val start = min(offset, it.selection.start)
      val end = max(offset + charsToDeleteAfterInsertion, it.selection.end)
      it.copy(position = CaretPosition(offset = end, selectionStart = start, selectionEnd = end))
    }

    moveCarets(newCarets)
    replaceAtAllCarets(listOf(completionContext.textToInsert))

    // Each edit goes through its marker's current range, which has already moved with the
    // insertions above.
    anchoredTextEdits.forEach {
      document.replaceRange(it.range.range, it.newText)
    }
  }

  // The markers are only needed for the edit, so they are removed afterwards.
  anchoredTextEdits.forEach {
    delete(it.range)
  }


  val primaryCaret = editor.multiCaret.primaryCaret.offset
  // The range is the textToInsert length ending at the primary caret. The marker lets the range
  // follow the item-specific edits below.
  val primaryCompletionItemRangeMarker = createRangeMarker(editor.document,
                                                           primaryCaret - completionContext.textToInsert.length,
                                                           primaryCaret)
  completionContext.applySpecificEdits(this, editor)


  // The range is stored relative to the final primary caret. For example, marker 20..25 with the
  // caret at 25 gives (-5, 0).
  val completionItemRelativeOffsets = TextRange(primaryCompletionItemRangeMarker.range.start - editor.multiCaret.primaryCaret.offset,
                                                primaryCompletionItemRangeMarker.range.end - editor.multiCaret.primaryCaret.offset)

  delete(primaryCompletionItemRangeMarker)

  // One anchor per caret id, so later stages can find each caret's position after further edits.
  val markersMap = editor.multiCaret.carets.associate { caret ->
    caret.caretId to createAnchor(editor.document, caret.offset)
  }

  return CompletionItemsMarkers(
    relativeEditorOffsetRangeToCompletionStart = completionItemRelativeOffsets,
    editorMarkers = markersMap
  )
}

/**
 * Adjust additional text edits and create markers
 *
 * Each edit offset is moved by the prefix growth times the number of carets placed before it
 */
private fun ChangeScope.adjustAndAnchorExtraEdits(
  originalPrefixLength: Int,
  adjustedPrefixLength: Int,
  edits: List<AdditionalTextEdit>,
  editor: EditorEntity,
): List<AnchoredExtraEdit> {
  // The edits are shifted using the caret positions before the insertion edit.
  val editsAdjusted =
    adjustAdditionalTextEdits(editor.multiCaret, originalPrefixLength, adjustedPrefixLength, edits)
  return anchorExtraEdits(editsAdjusted, editor)
}

private fun adjustAdditionalTextEdits(
  multiCaret: MultiCaret,
  originalPrefixLength: Int,
  adjustedPrefixLength: Int,
  editsFilteredInFrontend: List<AdditionalTextEdit>,
): List<AdditionalTextEdit> {
  // Characters typed since the item was produced; this is negative if the prefix shrank. Each
  // offset moves by the shift once for every caret at or before it, found by testing the caret's
  // position before typing. For example, with a shift of 2 and carets at 12 and 32, the position
  // before typing is 10 and 30. An offset of 20 has only the first caret before it, so it becomes
  // 22.
  val shiftDuringTyping = adjustedPrefixLength - originalPrefixLength
  fun transformMapper(offset: Long): Long {
    val caretNumber = multiCaret.carets.count { caret -> caret.offset - shiftDuringTyping <= offset }
    return offset + shiftDuringTyping * caretNumber
  }

  return editsFilteredInFrontend.map {
    it.copy(offsetFrom = transformMapper(it.offsetFrom), offsetTo = transformMapper(it.offsetTo))
  }
}

/**
 * Create markers to delete or update additional edits
 */
private fun ChangeScope.anchorExtraEdits(
  extraEdits: List<AdditionalTextEdit>,
  editor: EditorEntity
): List<AnchoredExtraEdit> {
  val caretOffset = editor.multiCaret.primaryCaret.position.offset
  val charsCount = editor.document.text.charsCount()

  // Edits with a reversed range or an end past the document are dropped without notice.
  val filteredEdits = extraEdits.filter { it.offsetFrom <= it.offsetTo && it.offsetTo <= charsCount }

  val currentLine = editor.document.text.lineAtCharOffset(caretOffset)
  // Edits on the primary caret's line are taken as relative to that caret and repeated at every
  // caret. Edits on other lines are applied once at their absolute offsets. For example, 5..7 with
  // the primary caret at 10 and another caret at 40 gives ranges 5..7 and 35..37.
  val (editsSameLine, editsOtherLines) = filteredEdits.partition { edit ->
    editor.document.text.lineAtCharOffset(edit.offsetFrom).lineNumber == currentLine.lineNumber
  }

  val sameLinesAdjusted = editsSameLine.flatMap { edit ->
    val startDelta = edit.offsetFrom - caretOffset
    val endDelta = edit.offsetTo - caretOffset

    editor.multiCaret.carets.map { caret ->
      val start = startDelta + caret.offset
      val end = endDelta + caret.offset

      AnchoredExtraEdit(range = createRangeMarker(editor.document, start, end),
                        newText = edit.newText)
    }
  }

  val otherLinesAdjusted = editsOtherLines.map { edit ->
    AnchoredExtraEdit(range = createRangeMarker(editor.document, edit.offsetFrom, edit.offsetTo),
                      newText = edit.newText)
  }

  return sameLinesAdjusted + otherLinesAdjusted
}

/**
 * Reports the id of every CompletionActionIds entry as an action of this contribution.
 */
fun ContributionScope.registerCompletionActionIds() {
  reportedActions { CompletionActionIds.entries.map { it.id } }
}
