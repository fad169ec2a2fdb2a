package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.frontend.ui.layout.closeDialogAction
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.Propagate
import noria.model.performAction
import noria.scope
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel

/**
 * A provider whose result is a list of items: the items that [matches] the query are listed, each drawn
 * by [renderItem]; Enter confirms the item under the cursor ([onConfirm]) and closes the panel.
 */
abstract class GotoProviderWithList<T> : GotoProvider<GotoProviderWithListResult<T>> {
  /** What the list says when nothing matches. */
  abstract fun emptyText(): String

  abstract fun matches(item: T, matcher: GotoMatcher): Boolean

  @Composable
  abstract fun NoriaContext.renderItem(item: T, opts: ListItemOpts, matcher: GotoMatcher)

  abstract fun onConfirm(actionContext: ActionContext, confirmedItem: T)

  open fun ReadScope.isSelectable(item: T): Boolean = true

  /** The item the cursor starts on for a query (null: the first). */
  open fun initialItem(items: List<T>, query: String): T? = null

  /** Items of one height key have one height. */
  open fun ReadScope.heightKey(item: T): Any = "constant"

  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoProviderWithListResult<T>,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    val matcher = result.matcher ?: GotoMatcher(result.query)
    val items = result.items.filter { matches(it, matcher) }
    if (items.isEmpty()) {
      UiText(emptyText(), modifier = Modifier.padding(horizontal = GotoPanelPadding, vertical = 8.dp))
      return
    }
    // The cursor goes back to the initial (else the first) item whenever the query changes.
    val state = scope(result.query) { defaultListState(initialItem(items, result.query)) }
    val model = listModel(
      items = items,
      keyExtractor = { item: T -> item as Any },
      selectable = { item: T -> ReadScope.empty.isSelectable(item) },
      state = state,
      onEnter = { list ->
        list.singleOrNull()?.let { confirmed ->
          onConfirm(actionContext, confirmed as T)
          actionContext.performAction(closeDialogAction)
        }
        Propagate.STOP
      },
    ) { item: T, opts: ListItemOpts ->
      renderItem(item, opts, matcher)
    }
    InnerList(listModel = model, focusable = true)
  }
}
