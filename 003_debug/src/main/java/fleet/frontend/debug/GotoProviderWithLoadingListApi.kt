package fleet.frontend.debug

import androidx.compose.runtime.Composable
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.gotoPanelListViewOptions
import fleet.frontend.ui.layout.closeDialogAction
import noria.StateCell
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.model.performAction
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel
import noria.ui.components.list.listModel
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption

/** The height of the separator and loading rows of a goto list whose items load over time. */
internal object GotoDebugSeparatorHeightKey

/**
 * What a goto provider whose items load over time has found for [query]: the actions offered while
 * the query is empty, the [items] so far, and whether the search [completed].
 */
data class GotoProviderWithLoadingListResult<T>(
  val query: String,
  val actions: List<ActionData>,
  val items: List<T>,
  val completed: Boolean,
)

/**
 * A goto provider whose items arrive over time: its list shows the actions, the items found so far
 * and a loading row until the search completes. Confirming an action performs it, confirming an
 * item hands it to [onItemConfirmed]; either closes the panel first.
 */
abstract class GotoProviderWithLoadingList<T>(protected val actionContext: ActionContext) :
  GotoProvider<GotoProviderWithLoadingListResult<T>> {
  override val reactive: Boolean get() = true

  abstract fun itemName(item: T): String

  open fun itemIcon(item: T): ThemeKey<String>? = null

  open fun tailText(item: T): String? = null

  abstract fun onItemConfirmed(item: T, actionContext: ActionContext)

  @Suppress("UNCHECKED_CAST")
  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoProviderWithLoadingListResult<T>,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    val items = buildItemList(result, GotoMatcher(result.query), this@GotoProviderWithLoadingList)
    val model = listModel(items = items, options = gotoPanelListViewOptions, onSelect = { _, selected ->
      when (val item = selected.singleOrNull()) {
        is GotoItem.Item<*> -> {
          performAction(actionContext, closeDialogAction)
          onItemConfirmed(item.value as T, actionContext)
        }
        is GotoItem.Action -> {
          performAction(actionContext, closeDialogAction)
          performAction(actionContext, item.action)
        }
        else -> Unit
      }
    })
    InnerList(listModel = model, focusable = true)
  }
}
