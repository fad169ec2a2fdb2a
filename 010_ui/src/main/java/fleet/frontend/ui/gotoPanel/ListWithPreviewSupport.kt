package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.NavigationData
import fleet.frontend.navigation.NavigationParameters
import fleet.kernel.withEntities

import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionContext
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListState
import noria.ui.composeContent

/** Navigation data whose single target [f] computes when the navigation runs. */
internal fun navigationData(
  navigationProcessName: String = "Navigate",
  requireSmartMode: Boolean = false,
  f: suspend ActionContext.() -> NavigationParameters,
): NavigationData = NavigationData(navigationProcessName, requireSmartMode) { listOf(f()) }

/** Runs [body] while [window] lives: it is cancelled when the window goes away. */
internal suspend fun <R> withClosureContext(window: WindowEntity, body: suspend ClosureContext.() -> R): R =
  withEntities(window) { ClosureContext.body() }

/**
 * The form keyed by a [query]: each item keyed by [itemKey], drawn by [content]; [initialSpotHint] gives what the
 * preview shows for an item and [snippet] where confirming it navigates.
 */
@Composable
internal fun <T> FocusTargetScope.InnerListWithPreview(
  query: Any?,
  items: List<T>,
  itemKey: ClosureContext.(T) -> Any,
  listState: StateCell<ListState>,
  initialSpotHint: suspend ClosureContext.(T) -> NavigationParameters,
  snippet: suspend ClosureContext.(T) -> NavigationParameters,
  content: @Composable NoriaContext.(T, ListItemOpts) -> Unit,
  modifier: Modifier = Modifier,
  onRenderLastItem: ((ListModel<*>, ListActions<*>) -> Unit)? = null,
) = InnerListWithPreview(
  stateScope = query ?: Unit,
  items = items,
  keyFn = itemKey,
  itemContent = { item, opts -> composeContent { content(item, opts) } },
  modifier = modifier,
  state = listState,
  onRenderLastItem = onRenderLastItem,
  previewFn = initialSpotHint,
  navFn = snippet,
)

/**
 * The form whose list state is kept per [panelTitle], with its items' keys from [key], their cells drawn by [opts],
 * [callback] told when the last item is drawn, and [navigation] giving where an item leads (its preview too).
 */
@Composable
internal fun <T> FocusTargetScope.InnerListWithPreview(
  panelTitle: Any?,
  items: List<T>,
  key: ClosureContext.(T) -> Any,
  opts: @Composable NoriaContext.(T, ListItemOpts) -> Unit,
  callback: ((ListModel<*>, ListActions<*>) -> Unit)? = null,
  navigation: suspend ClosureContext.(T) -> NavigationParameters,
) = InnerListWithPreview(
  stateScope = panelTitle ?: Unit,
  items = items,
  keyFn = key,
  itemContent = { item, itemOpts -> composeContent { opts(item, itemOpts) } },
  onRenderLastItem = callback,
  previewFn = navigation,
  navFn = navigation,
)

/**
 * The form keyed by the query's [filter] text: [data]'s items keyed by [keyFn], each drawn by [renderItem]; the preview
 * shows where [navigateParamsScroll] leads as the cursor moves onto an item, and confirming one goes where
 * [navigateParamsClick] leads.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun <T> FocusTargetScope.InnerListWithPreview(
  filter: String,
  data: List<T>,
  keyFn: ClosureContext.(T) -> Any,
  renderItem: NoriaContext.(T, ListItemOpts) -> Unit,
  modifier: Modifier = Modifier,
  listState: StateCell<ListState>,
  onRenderLastItem: (ListModel<T>, ListActions<T>) -> Unit,
  navigateParamsScroll: suspend ClosureContext.(T) -> NavigationParameters,
  navigateParamsClick: suspend ClosureContext.(T) -> NavigationParameters,
) = InnerListWithPreview(
  stateScope = filter,
  items = data,
  keyFn = keyFn,
  itemContent = renderItem,
  modifier = modifier,
  state = listState,
  onRenderLastItem = { model, actions -> onRenderLastItem(model as ListModel<T>, actions as ListActions<T>) },
  previewFn = navigateParamsScroll,
  navFn = navigateParamsClick,
)
