/*
 * Shows goto-panel results as one list in which groups of items are kept apart by separator rows.
 * resultContent filters each group by the matcher against itemName, joins the non-empty groups
 * into one list, and builds a list model keyed by keyExtractor. The open hooks let subclasses set
 * icons, tail text, group titles, suffix buttons and empty text. Enter runs onConfirm and may
 * close the dialog, and cursor moves run onListSelectionChange. The cancel action calls onCancel
 * only when no Enter has set the shared confirmed flag.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.ui.layout.closeDialogAction
import fleet.util.AtomicRef
import noria.NoriaContext
import noria.OptOutFromScopes
import noria.StateCell
import noria.scope
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.ThemeKey
import noria.model.performAction
import noria.ui.withModifier
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.InnerList
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel
import noria.ui.components.list.onListCursorChange
import noria.ui.core.boundary

abstract class GotoProviderWithSeparatedGroups<T> : GotoProvider<GotoProviderWithSeparatedGroupsResult<T>> {

  /**
   * Returning false keeps the dialog open after Enter. The confirmed flag is still set, so a later
   * cancel will not call onCancel.
   */
  open fun onConfirm(actionContext: ActionContext, confirmedItem: T): Boolean = true

  open fun onCancel(actionContext: ActionContext) {}

  open suspend fun onListSelectionChange(selectedItem: T) {}

  /**
   * By default each item is its own key, so items that are equal share a list key.
   */
  open fun keyExtractor(item: T): Any = item as Any

  abstract fun itemName(item: T): String

  /**
   * The title is drawn only on the first visible item of a group, at the right edge of the row.
   */
  open fun groupTitle(item: T): String? = null

  open fun itemIcon(item: T): ThemeKey<String>? = null

  open fun tailText(item: T): String? = null

  open fun tailTooltip(item: T): String? = null

  open val indentItemsWithoutIcons: Boolean get() = false

  /**
   * Used once per render to choose the initial cursor: the first visible item for which this
   * returns true.
   */
  open fun T.isCurrentlySelected(): Boolean = false

  /**
   * A non-null result means a button was drawn, and that hides the group title on the row.
   */
  @Composable
  open fun renderSuffixButton(noriaContext: NoriaContext, item: T): Unit? = null

  abstract fun emptyText(): String

  @Composable
  @OptOutFromScopes
  override fun FocusTargetScope.resultContent(
    result: GotoProviderWithSeparatedGroupsResult<T>,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    // Remembered so the flag survives recomposition. Enter sets it, and the cancel action reads
    // it.
    val confirmed = remember { AtomicRef(false) }

    // Without a matcher in the result, one is built from the raw query.
    val matcher = result.matcher ?: GotoMatcher(result.query)

    // Filtering happens before joining, so a group with no matches is dropped rather than shown
    // empty. firstInGroup marks index 0 of each filtered group. For example, if only b and c of
    // group [a, b, c] match, b becomes first.
    val items = result.groupsOfItems
      .map { allItems ->
        allItems.filter { item ->
          matcher.matches(itemName(item))
        }
      }
      .filterNot {
        it.isEmpty()
      }
      .flatMapWithSeparator(GotoProviderWithSeparatedGroupsItem.Separator) {
        it.mapIndexed { idx, item ->
          GotoProviderWithSeparatedGroupsItem.Item(item = item, firstInGroup = idx == 0)
        }
      }

    val selectableItems = items.mapNotNull { (it as? GotoProviderWithSeparatedGroupsItem.Item<*>)?.item }

    // The cast is unchecked, because Item is stored with a star projection.
    val currentItem = selectableItems.find { (it as T).isCurrentlySelected() }

    // The list state is reset whenever the query changes
    val state = scope(result.query) {
      // The cursor starts on the current item's key, or on none (null) when no visible item is
      // current.
      defaultListState(currentItem?.let { keyExtractor(it as T) })
    }
    val listViewOptions = listViewOptions()

    val listModel = listModel(
      items = items,
      keyExtractor = { item: GotoProviderWithSeparatedGroupsItem ->
        when (item) {
          is GotoProviderWithSeparatedGroupsItem.Item<*> -> keyExtractor(item.item as T)
          // Each separator gets a fresh object as its key, so two separators never share a key.
          GotoProviderWithSeparatedGroupsItem.Separator -> Any()
        }
      },
      selectable = { item ->
        item != GotoProviderWithSeparatedGroupsItem.Separator
      },
      state = state,
      viewOptions = listViewOptions,
      onEnter = { list ->
        val confirmedItem = list.singleOrNull() as? GotoProviderWithSeparatedGroupsItem

        if (confirmedItem != null) {
          confirmed.set(true)

          // An entry that is not an Item defaults to closing the dialog.
          val canClose = (confirmedItem as? GotoProviderWithSeparatedGroupsItem.Item<*>)?.let { item ->
            onConfirm(actionContext, item.item as T)
          } ?: true

          if (canClose) {
            actionContext.performAction(closeDialogAction)
          }
        }
        Propagate.STOP
      }
    ) { listItem: GotoProviderWithSeparatedGroupsItem, opts: ListItemOpts ->
      when (val item = listItem) {
        GotoProviderWithSeparatedGroupsItem.Separator ->
          gotoPanelResultListSeparator()

        is GotoProviderWithSeparatedGroupsItem.Item<*> -> {
          val rawItem = requireNotNull(item.item) as T
          gotoPanelListCell(opts) { colors ->
            Row(
              verticalAlignment = Alignment.CenterVertically,
            ) {
              val icon = itemIcon(rawItem)
              if (icon != null) {
                Icon(icon = icon)
                Spacer(modifier = Modifier.width(4.dp))
              }
              // When indentItemsWithoutIcons is set, an icon-less row is padded by 20 dp so its
              // name lines up with names that follow an icon and its 4 dp gap.
              if (icon == null && indentItemsWithoutIcons && rawItem !is GotoProviderWithSeparatedGroupsItem.Separator) {
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(modifier = Modifier.width(4.dp))
              }


              UiText(
                text = buildStringWithMatcher(
                  text = itemName(rawItem),
                  textMatcher = matcher.toMatcher(),
                  initialColor = colors.text,
                ),
                trim = Trim.Middle,
              )

              val tailText = tailText(rawItem)
              if (tailText != null) {
                Spacer(modifier = Modifier.width(4.dp))
                withTooltip(text = tailTooltip(rawItem)) {
                  UiText(
                    text = buildStringWithMatcher(
                      text = tailText,
                      textMatcher = matcher.toMatcher(),
                      initialColor = colors.secondaryText,
                    ),
                    trim = Trim.Middle,
                  )
                }
              }

              Spacer(modifier = Modifier.width(12.dp))
              // Any left space is taken by a spacer
              Spacer(modifier = Modifier.weight(1f))

              boundary {
                Row {
                  // The suffix button is rendered only while the row is hovered, under the cursor
                  // or selected. stateCell records whether the button was drawn, and if so the
                  // group title is left out.
                  val groupTitleShouldNotBeShown = if (opts.isHovered || opts.isCursor || opts.isSelected) {
                    val stateCell = remember { mutableStateOf(false) }
                    Row {
                      stateCell.value = renderSuffixButton(this, rawItem) != null
                    }
                    stateCell.value
                  } else false
                  if (item.firstInGroup && !groupTitleShouldNotBeShown) {
                    val groupTitle = groupTitle(rawItem)
                    if (groupTitle != null) {
                      UiText(
                        groupTitle.replace(' ', '\u00a0'),
                        color = colors.secondaryText,
                        style = NoriaParagraphStyle(1L, ""),
                      )
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // When the cursor is on a separator, no hook is called.
    onListCursorChange(listModel) { cursor ->
      if (cursor is GotoProviderWithSeparatedGroupsItem.Item<*>) {
        onListSelectionChange(requireNotNull(cursor.item) as T)
      }
    }

    // The cancel action returns CONTINUE, so cancellation still propagates after onCancel runs.
    withModifier(
      modifier = Modifier
        .padding(bottom = 8.dp)
        .contextActions(
          Action(
            GotoActionIds.CancelProvider.id,
            presentation = ActionPresentation("Cancel Provider"),
            triggers = setOf(CommonTrigger.Cancel),
          ) { actionContext ->
            if (!confirmed.get()) {
              onCancel(actionContext)
            }
            Propagate.CONTINUE
          }
        )
    ) {
      // If every item is filtered out, the emptyText hint replaces the list.
      if (items.isNotEmpty()) {
        this@resultContent.InnerList(listModel = listModel, focusable = true)
      }
      else {
        gotoPanelHintLabel(
          text = emptyText(),
        )
      }
    }
  }

  /**
   * Override this to change the list view options for this provider.
   */
  open fun NoriaContext.listViewOptions(): ListViewOptions = gotoPanelListViewOptions
}
