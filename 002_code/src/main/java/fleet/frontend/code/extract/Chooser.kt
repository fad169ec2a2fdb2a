package fleet.frontend.code.extract

import andel.intervals.Interval
import andel.intervals.Intervals
import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.api.SymbolLocation
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.frontend.document.SEARCH_LAYER
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.withEntities
import kotlinx.coroutines.CompletableDeferred
import fleet.util.nextLongValue
import kotlinx.coroutines.CoroutineScope
import noria.NoriaContext
import noria.model.editorScheme
import noria.ui.components.list.ListModel
import noria.ui.components.list.listView

/**
 * Chooses one of [expressions] in a popup over [editor]: shown as a list below the caret unless
 * [showAsList] is false, with the item at [defaultIndex] (else the first) selected. Returns the
 * chosen one; closing the popup without a choice cancels the caller.
 */
suspend fun chooseExpression(
  editor: EditorEntity,
  title: String,
  expressions: List<SymbolLocation>,
  coroutineScope: CoroutineScope,
  showAsList: Boolean? = null,
  defaultIndex: Int? = null,
): SymbolLocation {
  val result = CompletableDeferred<SymbolLocation>()
  val popup = change {
    new(ExpressionChooserPopupEntity::class) {
      initChooser(this, editor, title, expressions, result, showAsList, defaultIndex)
    }
  }
  return awaitChoice(popup, result)
}

/**
 * Chooses one of [strings] in a popup over [editor], like [chooseExpression]. [occurrences] gives,
 * for a string, the places of the document it stands for.
 */
suspend fun chooseString(
  editor: EditorEntity,
  title: String,
  strings: List<String>,
  coroutineScope: CoroutineScope,
  showAsList: Boolean? = null,
  defaultIndex: Int? = null,
  occurrences: Map<String, List<SymbolLocation>> = emptyMap(),
): String {
  val result = CompletableDeferred<String>()
  val popup = change {
    new(StringChooserPopupEntity::class) {
      initChooser(this, editor, title, strings, result, showAsList, defaultIndex)
    }
  }
  return awaitChoice(popup, result)
}

/** Completes the choice of this popup with [item] and closes it. */
suspend fun <T> ChooserPopupEntity<T>.confirm(item: T) {
  val popup = this
  change {
    popup.result.complete(item)
    if (popup.exists()) popup.close(this)
  }
}

private fun <T> ChangeScope.initChooser(
  popup: ChooserPopupEntity<T>,
  editor: EditorEntity,
  title: String,
  items: List<T>,
  result: CompletableDeferred<T>,
  showAsList: Boolean?,
  defaultIndex: Int?,
) {
  popup.editor = editor
  popup.document = editor.document
  popup.anchor = createAnchor(editor.document, editor.multiCaret.primaryCaret.offset)
  popup.point = null
  popup.data = items
  popup.title = title
  popup.result = result
  popup.showAsList = showAsList
  popup.defaultIndex = defaultIndex
  popup.onUpdate = null
  popup.expressionMarkupEntity = null
}

/** Waits for the choice while the popup exists; a popup closed without one cancels the wait. */
private suspend fun <T> awaitChoice(popup: ChooserPopupEntity<T>, result: CompletableDeferred<T>): T =
  try {
    withEntities(popup) { result.await() }
  }
  finally {
    change { if (popup.exists()) popup.close(this) }
  }

/** The items that the popup's selection steps through. */
internal fun selectSuggestions(popup: ChooserPopupEntity<*>): List<Any?> = popup.data

internal suspend fun ExpressionChooserPopupEntity.selectExpressionLocation(location: SymbolLocation) =
  confirmExpressionLocation(this, location)

internal suspend fun StringChooserPopupEntity.selectStringItem(item: String) = confirmStringItem(this, item)

/** The list of a chooser popup; it takes the focus, so the keys move its selection. */
@Composable
internal fun NoriaContext.ListPopup(model: ListModel<*>) {
  @Suppress("UNCHECKED_CAST")
  listView(model as ListModel<Any?>, requestFocus = true)
}

/** Highlights [location] in the popup's document, in place of what was highlighted before. */
context(changeScope: ChangeScope)
internal fun ExpressionChooserPopupEntity.setMarkupIntervals(location: SymbolLocation) {
  val popup = this
  expressionMarkupEntity?.let { if (it.exists()) changeScope.delete(it) }
  val range = location.targetRange
  expressionMarkupEntity = changeScope.new(ExpressionMarkupEntity::class) {
    debugName = "expression_chooser"
    layer = SEARCH_LAYER
    document = popup.document
    intervals = Intervals.fromIntervals(listOf(Interval(nextLongValue(), range.start, range.end, false, false, editorScheme.searchResults)))
  }
}
