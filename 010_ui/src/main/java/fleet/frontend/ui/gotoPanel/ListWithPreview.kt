/*
 * Renders the goto panel's list next to a split preview pane. The list model is built in
 * scope(stateScope) and activates items through ListWithPreviewNavigateAction. InnerMainDetail
 * computes each selected item's preview with previewFn, or with navFn when previewFn is absent.
 * previewState holds the current preview's navigation parameters and view entity; a replaced
 * entity is deleted asynchronously, and the remaining one is deleted when the composable is
 * destroyed. Focus data hands the list model and navFn to a selection handler, and an Open in
 * Split context action is attached.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.frontend.LocalPluginScope
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.createView
import fleet.frontend.navigation.navigationTarget
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.changeAsync
import fleet.util.enumSetOf

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.onDestroy
import noria.remember
import noria.scope
import noria.state
import noria.ui.components.FocusTargetScope
import noria.ui.components.InnerMainDetail
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListState
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel
import noria.ui.components.split.SplitAnimation
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitPart
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy

@Composable
internal fun <T> FocusTargetScope.InnerListWithPreview(
  stateScope: Any,
  items: List<T>,
  keyFn: ClosureContext.(T) -> Any,
  itemContent: NoriaContext.(T, ListItemOpts) -> Unit,
  modifier: Modifier = Modifier,
  heightKeyFn: ClosureContext.(T) -> Any = {},
  selectableFn: ClosureContext.(T) -> Boolean = { true },
  listHeaderContent: NoriaContext.() -> Unit = {},
  initialCursorKey: Any? = null,
  state: StateCell<ListState> = scope(stateScope) { defaultListState(initialCursorKey) },
  onRenderLastItem: ((ListModel<*>, ListActions<*>) -> Unit)? = null,
  previewFn: (suspend ClosureContext.(T) -> NavigationParameters)? = null,
  navFn: suspend ClosureContext.(T) -> NavigationParameters,
) {
  // Captured during composition so the callbacks below can launch entity deletions later.
  val pluginScope = LocalPluginScope.current
  val window = LocalWindowEntity.current
  val options = gotoPanelWithPreviewListViewOptions

  // Late-initialized so that the item renderer and the focus data can refer to the list model
  lateinit var listModel: ListModel<T>

  // The item renderer reads listModel only when an item renders, after this assignment has
  // completed, which is why the variable is lateinit rather than a val.
  listModel = scope(stateScope) {
    listModel(
      items = items,
      keyFn = keyFn,
      heightKeyFn = heightKeyFn,
      selectableFn = selectableFn,
      listState = state,
      options = options,
      onChange = { _ -> },
      onActivate = ListWithPreviewNavigateAction,
      itemContent = { item, opts ->
        itemContent(item, opts)
        if (onRenderLastItem != null && keyFn(item) == keyFn(items.last())) {
          // Items are matched by key, so this runs whenever a rendered item shares the last
          // entry's key, passing that row's list actions.
          onRenderLastItem(listModel, opts.listActions)
        }
      }
    )
  }

  // The preview ratio starts at 0.33 and cannot go below it, with snapping active at 0.5 for the
  // first split part.
  val stretchPolicy = StretchPolicy.Ratio(default = 0.33f, minimum = 0.33f, snap = StretchPolicy.Snap.Active(0.5f, enumSetOf(SplitPart.FIRST)), SplitAnimation())

  // A split state from gotoSplitState() wins; only without it is a local state built from the
  // policy above.
  val splitState = gotoSplitState() ?: state { SplitState(stretchPolicy) }
  // Starts as null to null, meaning no preview has been shown yet.
  val previewState = remember { mutableStateOf<Pair<Any?, ViewEntity<*>?>>(null to null) }
  // Drop the view entity opened for the preview when the panel goes away
  onDestroy {
    // Earlier preview entities were already deleted in previewHeader, so only the latest one is
    // left to remove here.
    previewState.value.second?.let { viewEntity ->
      pluginScope.launch { changeAsync(DeleteViewEntity(viewEntity)) }
    }
  }

  // Without previewFn, the preview opens the same target that activation navigates to.
  val actualNavFn = previewFn ?: navFn

  // For focus data, the selection handler receives navFn rather than previewFn, cast to accept
  // Any? items to match the star-projected list model reference.
  InnerMainDetail(
    listModel = listModel,
    listHeader = listHeaderContent,
    modifier = modifier.fillMaxWidth()
      .contextActions(
        Action(
          id = GotoActionIds.OpenInSplit.id,
          applicableTo = setOf(NavigationDataKeys.navigationData),
          presentation = ActionPresentation(text = "Open in Split"),
          defaultHandler = ListWithPreviewNavigateInSplitAction,
          triggers = setOf(CommonTrigger.AlternativeConfirm),
        )
      )
      .focusData(ListSelectionHandler(Ref.ObjectRef<ListModel<*>?>().apply { element = listModel },
                                      navFn as suspend ClosureContext.(Any?) -> NavigationParameters)),
    splitDirection = if (read(isGotoPreviewHorizontal())) SplitDirection.HORIZONTAL else SplitDirection.VERTICAL,
    splitStretchPolicy = stretchPolicy,
    splitState = splitState,
    autoShowSplit = isGotoPreviewVisible(),
    previewContent = { item: T ->
      withClosureContext(window) { actualNavFn(item) }
    },
    previewHeader = { navigationParameters: NavigationParameters?, viewEntity: ViewEntity<*>? ->
      val previousViewEntity = previewState.value.second
      if (previousViewEntity != null && previousViewEntity != viewEntity) {
        // previewHeader runs for each new preview; a stored entity that differs from the incoming
        // one is deleted in the background before being replaced.
        pluginScope.launch { changeAsync(DeleteViewEntity(previousViewEntity)) }
      }
      previewState.value = navigationParameters to viewEntity
    },
    previewView = { navigationParameters: NavigationParameters -> navigationTarget(navigationParameters)?.let { createView(it.second) } },
    previewRenderer = { inner, item, preview -> ListWithPreviewItemContent(previewState, pluginScope)(inner, item, preview) },
  )
}
