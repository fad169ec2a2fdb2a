/*
 * Builds the editor popups that let a user pick one of several expression locations or strings.
 * registerRenderingFunction registers two things for each of the two chooser entity classes: an
 * editor popup renderer, and a list-model factory stored on a ChooserPopupRendererEntity keyed by
 * class, which chooserPopup finds again through lookupOne. renderChooserPopup uses showAsList to
 * choose between a resizable list and a compact row that carries keyboard actions. Picking an item
 * runs a saga that calls selectExpressionLocation or selectStringItem. Moving the cursor over
 * expressions updates the entity's markup intervals inside a change.
 */
package fleet.frontend.code.extract

import andel.editor.DocumentComponent
import andel.editor.substring
import andel.text.TextLines
import andel.text.TextRange

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.SymbolLocation
import fleet.compose.foundation.contextActions
import fleet.compose.theme.defaultPopupModifier
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.cellTextWithHighlighter
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.ui.largeShadow
import fleet.frontend.LocalPluginScope
import fleet.frontend.editorPopupRenderer
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.ui.db.globalResizable
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope

import kotlin.reflect.KClass

import noria.NoriaContext
import noria.scope
import noria.model.Propagate
import noria.model.Action
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace
import noria.ui.components.editor.EditorPopup
import noria.ui.components.list.ListModel
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel
import noria.ui.components.list.onListCursorChange
import noria.ui.core.boundary
import noria.ui.composeContent
import andel.text.lines

/**
 * Records the factory as a new ChooserPopupRendererEntity whose kClass is the popup class, so a
 * chooser entity can later find its factory by its own entity class.
 */
@ContributionPoint
private fun <T : ChooserPopupEntity<*>> ContributionScope.chooserPopupRenderer(
  popup: KClass<out T>,
  chooser: @Composable NoriaContext.(T) -> ListModel<*>
) {
  new(ChooserPopupRendererEntity::class) {
    kClass = popup
    // The stored type accepts any ChooserPopupEntity, so the typed factory is cast without a
    // check; it is found only by the entity's class, which matches the class it was registered
    // for.
    renderer = uncheckedCast(chooser)
  }
}

// Renderer registered for the concrete class of this chooser entity, if any
private val ChooserPopupEntity<*>.chooserPopup: (@Composable NoriaContext.(ChooserPopupEntity<*>) -> ListModel<*>)?
  get() = lookupOne(ChooserPopupRendererEntity::kClass, entityClass)?.renderer

/**
 * The JvmName annotation gives the JVM method a distinct name; otherwise this just exposes the
 * private extension property to other files.
 */
@JvmName("chooserPopupOf")
internal fun getChooserPopup(popup: ChooserPopupEntity<*>): (@Composable NoriaContext.(ChooserPopupEntity<*>) -> ListModel<*>)? = popup.chooserPopup

/**
 * Each chooser class needs both registrations: editorPopupRenderer lets the popup appear at all,
 * and chooserPopupRenderer supplies the list model that the list layout looks up. Without the
 * second, the list layout draws an empty column.
 */
fun ContributionScope.registerRenderingFunction() {
  editorPopupRenderer(ExpressionChooserPopupEntity::class) { popup ->
    renderChooserPopup(popup)
  }

  editorPopupRenderer(StringChooserPopupEntity::class) { popup ->
    renderChooserPopup(popup)
  }

  chooserPopupRenderer(ExpressionChooserPopupEntity::class) { popup -> createListModel(popup) }
  chooserPopupRenderer(StringChooserPopupEntity::class) { popup -> createListModel(popup) }
}

/**
 * The cast throws for any entity that is not a ChooserPopupEntity; this renderer is registered
 * only for the two chooser classes. A null showAsList counts as true, so only an explicit false
 * gives the row layout placed at Top instead of Bottom.
 */
internal fun <T : DocumentComponent> PluginScope.renderChooserPopup(popup: EditorComponentEntity<T>): EditorPopup {
  popup as ChooserPopupEntity<*>
  val showAsList = popup.showAsList
  return popup.toEditorPopup(
    this,
    focusBehavior = PopupFocusPolicy.CloseOnUnfocus,
    position = if (showAsList != false) PopupPlace.Bottom else PopupPlace.Top,
  ) { chooserEntity ->
    if (showAsList != false) expressionChooserPopupAsList(chooserEntity) else chooserPopup(chooserEntity)
  }
}

/**
 * The resizable area is named after the runtime class, so each chooser class gets its own entry,
 * starting at 400 by 200 dp.
 */
@Composable
private fun <T> NoriaContext.expressionChooserPopupAsList(
  chooserEntity: ChooserPopupEntity<T>,
) {
  globalResizable(
    name = chooserEntity::class.java.name,
    defaultSize = DpSize(width = 400.dp, height = 200.dp),
  ) { composeContent {
    // The shadow and the surface use the same shape, rounded only at the bottom corners, so their
    // outlines match.
    Column(
      modifier = Modifier
        .largeShadow(shape = RoundedCornerShape(0.dp, 0.dp, 4.dp, 4.dp))
        .surface(
          backgroundColor = theme[ThemeKeys.popupBackground],
          border = Thickness.regular,
          borderColor = theme[ThemeKeys.border],
          shape = RoundedCornerShape(0.dp, 0.dp, 4.dp, 4.dp),
        )
    ) {
      // If no factory is registered for this entity's class, the column stays empty.
      chooserEntity.chooserPopup?.let { renderer ->
        ListPopup(renderer(chooserEntity))
      }
    }
  } }
}

@Composable
private fun <T> NoriaContext.chooserPopup(chooserEntity: ChooserPopupEntity<T>) {
  // The index starts at defaultIndex, or 0 when that is null. remember keeps it across
  // recompositions, and all three actions below share it.
  val selectedIndex = remember { mutableStateOf(chooserEntity.defaultIndex ?: 0) }
  val scope = LocalPluginScope.current
  boundary {
    Row(
      modifier = defaultPopupModifier
        .padding(8.dp)
        .focusTarget()
        .contextActions(
          Action(ChooserPopupActionIds.selectNextOccurrence, "Select Previous Occurrence") {
            val index = selectedIndex.value
            val symbolLocations = selectSuggestions(chooserEntity)
            if (symbolLocations.isNotEmpty()) {
              // Wraps forward: with 3 suggestions, index 2 becomes 0. With no suggestions the
              // index is left unchanged.
              selectedIndex.value = (index + 1) % symbolLocations.size
            }
            Propagate.STOP
          },
          Action(ChooserPopupActionIds.selectPreviousOccurrence, "Select Next Occurrence") {
            val index = selectedIndex.value
            val symbolLocations = selectSuggestions(chooserEntity)
            if (symbolLocations.isNotEmpty()) {
              // mod keeps the result non-negative: from index 0 with 3 suggestions, (-1).mod(3) is
              // 2, where % would give -1.
              selectedIndex.value = (index - 1).mod(symbolLocations.size)
            }
            Propagate.STOP
          },
          Action(ChooserPopupActionIds.apply, "Apply") {
            when (val entity = chooserEntity) {
              is ExpressionChooserPopupEntity -> scope.saga(entity) {
                // The index is read when the saga runs, so it reflects the latest Next or Previous
                // step.
                val index = selectedIndex.value
                chooserEntity.selectExpressionLocation(entity.sourceLocations()[index])
              }

              is StringChooserPopupEntity -> scope.saga(entity) {
                val index = selectedIndex.value
                chooserEntity.selectStringItem(entity.data[index])
              }
            }
            Propagate.STOP
          }
        )
    ) {
      // The when covers only the two chooser classes; any other subtype renders an empty row.
      when (chooserEntity) {
        is ExpressionChooserPopupEntity -> ListPopup(createListModel(chooserEntity))
        is StringChooserPopupEntity -> ListPopup(createListModel(chooserEntity))
      }
    }
  }
}

@Composable
internal fun NoriaContext.createListModel(
  stringChooserPopupEntity: StringChooserPopupEntity
): ListModel<String> {
  // first() throws on empty data, so the entity must carry at least one string.
  val listState = defaultListState(initialSelectedItem = stringChooserPopupEntity.data.first())
  val scope = LocalPluginScope.current
  return listModel(
    items = stringChooserPopupEntity.data,
    selectionState = listState,
    selectHandler = { items ->
      items.singleOrNull()?.let { item ->
        scope.saga(stringChooserPopupEntity) {
          // Acts only when exactly one item is selected; an empty or multiple selection does
          // nothing but still stops propagation.
          stringChooserPopupEntity.selectStringItem(item)
        }
      }
      Propagate.STOP
    },
    textProvider = { it },
  ) { item, listItemOpts ->
    defaultListCell(listItemOpts, {}) {
      UiText(item)
    }
  }
}

@Composable
internal fun NoriaContext.createListModel(
  expressionChooserEntity: ExpressionChooserPopupEntity
): ListModel<SymbolLocation> {
  // sourceLocations() is called here and again for items. first() throws if there are no
  // locations.
  val listState = defaultListState(initialSelectedItem = expressionChooserEntity.sourceLocations().first())
  val scope = LocalPluginScope.current
  val listModel = listModel(
    items = expressionChooserEntity.sourceLocations(),
    selectionState = listState,
    selectHandler = { items ->
      items.singleOrNull()?.let { item ->
        scope.saga(expressionChooserEntity) { expressionChooserEntity.selectExpressionLocation(item) }
      }
      Propagate.STOP
    },
    textProvider = { location ->
      if (expressionChooserEntity.exists()) {
        // The item's text is the document substring at its target range. It is looked up only
        // while the entity still exists.
        text(expressionChooserEntity, location)
      }
      else {
        // the popup entity may already be gone
        null
      }
    },
  ) { item, listItemOpts ->
    defaultListCell(listItemOpts, {}) { colors ->
      renderExpression(expressionChooserEntity.editor.document.text.view().lines(), item.targetRange, colors)
    }
  }

  // Each cursor move marks the location in the editor through onSelect; a null cursor is ignored.
  onListCursorChange(listModel, 0L) {
    it?.let {
      onSelect(expressionChooserEntity, it)
    }
  }

  return listModel
}

@Composable
internal fun NoriaContext.renderExpression(lines: TextLines, targetRange: TextRange, colors: ItemCellColors) {
  // The range end is exclusive, so end - 1 finds the line that holds the last selected character.
  val fromLine = lines.atCharOffset(targetRange.start)
  val toLine = lines.atCharOffset(targetRange.end - 1)
  val lineCount = toLine.lineNumber - fromLine.lineNumber + 1
  // Single line: the line is shown without leading whitespace, and the highlight is shifted by the
  // removed indent. For line text "    val x = foo()" at fromChar 100, the range 112..117 gives
  // indent 4, start 8, and end 13, which is capped to lastIndex 12.
  if (lineCount == 1L) {
    val text = fromLine.toString().trimStart()
    val indent = fromLine.lengthL - text.length
    cellTextWithHighlighter(
      itemText = text,
      highlightStart = (targetRange.start - fromLine.fromChar - indent).toInt().coerceAtLeast(0),
      highlightEnd = (targetRange.end - fromLine.fromChar - indent).toInt().coerceAtMost(text.lastIndex),
      textColors = colors
    )
  }
  else {
    // For the first line, the chunk runs from the range start to the line end; for the last line,
    // it runs from the line start to the range end. Both are trimmed.
    val first = fromLine.text(targetRange.start, fromLine.toChar).trim()
    val last = toLine.text(toLine.fromChar, targetRange.end).trim()
    // At most four chunks are shown. A range of 4 or more lines keeps only the second line and the
    // line before the last, and the lines between them are dropped. With lineCount 3 or more, the
    // next and previous lines exist, so requireNotNull holds.
    val lineTexts = when (lineCount) {
      2L -> listOf(first, last)
      3L -> listOf(first, requireNotNull(fromLine.next()).asCharSequence().trim(), last)
      else -> listOf(
        first,
        requireNotNull(fromLine.next()).asCharSequence().trim(),
        requireNotNull(toLine.prev()).asCharSequence().trim(),
        last
      )
    }
    Row {
      // Each chunk is highlighted in full, from 0 to its length.
      cellTextWithHighlighter(lineTexts[0].toString(), 0, lineTexts[0].length, colors)
      for (i in 1..lineTexts.lastIndex) {
        // scope(i) keys each chunk's composition by its position.
        scope(i) {
          Spacer(Modifier.width(4.dp))
          // with four chunks the gap between the second and the penultimate line marks the skipped lines
          if (i == 2 && lineTexts.size == 4) {
            Spacer(Modifier.width(8.dp))
            UiText("\u2026")
            Spacer(Modifier.width(8.dp))
          }
          else {
            // Other chunks are separated by a plain 16 dp gap (4 + 8 + 4); the ellipsis case puts
            // the symbol inside the 8 dp part.
            Spacer(Modifier.width(8.dp))
          }
          Spacer(Modifier.width(4.dp))
          cellTextWithHighlighter(lineTexts[i].toString(), 0, lineTexts[i].length, colors)
        }
      }
    }
  }
}

/**
 * The change block makes setMarkupIntervals run as a single database change, off the composition.
 */
private suspend fun onSelect(expressionChooserPopupEntity: ExpressionChooserPopupEntity, symbolLocation: SymbolLocation) {
  change {
    expressionChooserPopupEntity.setMarkupIntervals(symbolLocation)
  }
}

/**
 * Reads the document text covered by the location's target range. The caller checks that the
 * entity exists before calling this.
 */
private fun text(expressionChooserPopupEntity: ExpressionChooserPopupEntity, symbolLocation: SymbolLocation): String {
  return expressionChooserPopupEntity.editor.document.text.substring(symbolLocation.targetRange)
}

/**
 * Nothing is checked at runtime because T is erased; a wrong type only fails later, where the
 * value is used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(any: Any?): T = any as T
