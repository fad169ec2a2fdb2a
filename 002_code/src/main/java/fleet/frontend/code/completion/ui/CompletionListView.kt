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

/**
 * The returned lambda renders one list row, and runs again whenever the row is recomposed.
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
      // update may run this lambda more than once under contention, so it only builds a new value
      // and never mutates.
      subSession.filteredItems.update { items ->
        if (items.items.contains(item)) {
          // MAX_VALUE marks an unfrozen item, so each item is frozen at most once. The list entry
          // and the uid index are both replaced, so a lookup by uid returns the frozen copy.
          item.copy(frozenIndex = index).let { updatedItem ->
            FilteredItems(items.items.remove(item).add(updatedItem), items.index.put(item.item.uid, updatedItem))
          }
        }
        else {
          // The item was filtered out meanwhile, so the snapshot stays as it is.
          items
        }
      }
    }
    defaultListCell(listItemOpts, popupCellColors, listItemCell = defaultCell(item))
  }

private val popupCellColors: NoriaContext.(ListItemOpts) -> ItemCellColors =
  { opts: ListItemOpts -> popupItemCellColors(opts) }

private fun defaultCell(item: AdjustedCompletionItem): RowScope.(ItemCellColors) -> Unit = { colors ->

  item.item.icon?.icon()?.let {
    // Items without an icon get a 16dp spacer, so their text lines up with items that have one.
    Icon(it)
  } ?: Spacer(Modifier.width(16.dp))
  Spacer(Modifier.width(4.dp))

  val presentationText = item.item.presentationText
  val tailText = item.item.tailText
  val rightText = item.item.typeText

  withTooltip(buildString {
    // The tooltip holds the full untrimmed text, since the type text below may be cut in the
    // middle.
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
      // Deprecated items take the scheme's decoration, recolored to the cell text color so it
      // follows selection.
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
      Spacer(Modifier.width(4.dp))
      if (rightText != null) {
        // Together with the spacer above, this leaves an 8dp gap before the type text.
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
