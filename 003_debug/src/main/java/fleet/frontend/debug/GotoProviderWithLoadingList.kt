/*
 * Turns a goto provider's possibly still-loading result into the rows of a popup list. The
 * composable builder emits rows in a fixed order: matching actions (only while the query is
 * empty), then the provider's items, then a "Loading…" row until the result completes. Private
 * helpers build each row kind as a ListItem that wraps a GotoItem. Action and item rows are
 * matchable and carry their title as text. Separator and loading rows are neither.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.gotoPanelListCell
import fleet.frontend.ui.gotoPanel.gotoPanelPadding
import fleet.frontend.ui.gotoPanel.gotoPanelResultListSeparator
import fleet.util.updateSeparating

import noria.NoriaContext
import noria.memo
import noria.ui.components.list.ListItem
import noria.ui.components.list.defaultListCell

@Composable
internal fun <T> NoriaContext.buildItemList(
  result: GotoProviderWithLoadingListResult<T>,
  matcher: GotoMatcher,
  gotoProvider: GotoProviderWithLoadingList<T>,
): List<ListItem<GotoItem>> = memo {
  // For example, an empty query, two matching actions, three items and an incomplete result give:
  // actions, group break, three items, group break, loading row.
  buildList {
    // newGroup marks a boundary between groups, and separator is the builder that updateSeparating
    // is given to fill those boundaries.
    updateSeparating({ separator() }) { newGroup ->
      // actions are only offered while the query is empty
      if (result.query.isEmpty()) {
        addActions(result.actions, matcher)
        newGroup()
      }
      addItems(result.items, matcher, gotoProvider)
      if (!result.completed) {
        newGroup()
        add(loading())
      }
    }
  }
}

/**
 * Unlike actions, items are not filtered here. Every item becomes a row in input order, matchable
 * by its provider name.
 */
private fun <T> MutableList<ListItem<GotoItem>>.addItems(
    items: List<T>,
    matcher: GotoMatcher,
    gotoProvider: GotoProviderWithLoadingList<T>,
) {
  for (item in items) {
    add(listItem(gotoProvider, matcher, item))
  }
}

private fun MutableList<ListItem<GotoItem>>.addActions(
  actions: List<ActionData>,
  matcher: GotoMatcher,
) {
  // Only actions whose title the matcher accepts are kept, in their original order.
  actions.filter { matcher.matches(it.title) }.map { listActionItem(matcher, it) }.let { addAll(it) }
}

private fun MutableList<ListItem<GotoItem>>.separator() {
  // Each separator gets a fresh Any() payload, so no two separators share a payload.
  add(ListItem(
    payload = Any(),
    data = GotoItem.Separator,
    height = GotoDebugSeparatorHeightKey,
    matchable = false,
    text = null,
    content = { gotoPanelResultListSeparator() },
  ))
}

/**
 * The payload and data are both GotoItem.Loading, and the row uses the separator height key rather
 * than the default row height.
 */
private fun loading(): ListItem<GotoItem> = ListItem(
  data = GotoItem.Loading,
  payload = GotoItem.Loading,
  height = GotoDebugSeparatorHeightKey,
  matchable = false,
  text = null,
  content = {
    Row(Modifier.padding(horizontal = gotoPanelPadding).height(12.dp), verticalAlignment = Alignment.CenterVertically) {
      UiText("Loading\u2026", color = theme[ThemeKeys.textDimmed])
    }
  },
)

private fun <T> listItem(
  gotoProvider: GotoProviderWithLoadingList<T>,
  matcher: GotoMatcher,
  item: T,
): ListItem<GotoItem> {
  // The name is computed once and used both as the row's match text and as the highlighted label.
  val title = gotoProvider.itemName(item)
  val gotoItem = GotoItem.Item(item)
  return ListItem(
    payload = gotoItem,
    data = gotoItem,
    height = DefaultDebugHeightKey,
    matchable = true,
    text = title,
    content = { opts ->
      gotoPanelListCell(opts) { colors ->
        gotoProvider.itemIcon(item)?.let { iconKey ->
          Icon(iconKey, palette = colors.palette)
          // The spacer is added only together with an icon, so rows without an icon get no leading
          // gap.
          Spacer(Modifier.width(4.dp))
        }
        UiText(buildStringWithMatcher(title, matcher.toMatcher(), color = colors.text), trim = Trim.Middle)
        // Tail text is optional. When present, it is highlighted with the same matcher but in the
        // secondary text colour.
        gotoProvider.tailText(item)?.let { tailText ->
          Spacer(Modifier.width(4.dp))
          UiText(buildStringWithMatcher(tailText, matcher.toMatcher(), color = colors.secondaryText), trim = Trim.Middle)
        }
      }
    },
  )
}

private fun listActionItem(
  matcher: GotoMatcher,
  item: ActionData,
): ListItem<GotoItem> {
  // The action row passes the matcher through a copied opts, so defaultListCell can highlight the
  // title.
  val action = GotoItem.Action(item.title, item.action)
  return ListItem(
    payload = action,
    data = action,
    height = DefaultDebugHeightKey,
    matchable = true,
    text = item.title,
    content = { opts ->
      defaultListCell(
        item.title,
        opts = opts.copy(matcher = matcher.toMatcher()),
        colors = { popupItemCellColors(it) },
        modifier = Modifier.height(24.dp).padding(horizontal = 8.dp),
      )
    },
  )
}
