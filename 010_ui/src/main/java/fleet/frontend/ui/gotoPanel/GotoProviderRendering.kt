package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.flow.Flow
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.components.TextInputData
import noria.model.performAction
import noria.state
import noria.ui.components.FocusTargetScope
import noria.ui.composeContent

/** Makes this factory's provider for one opening of the panel, in the context the panel renders in. */
@Composable
context(ctx: NoriaContext)
fun <R> GotoProviderFactory<R>.createProvider(actionContext: ActionContext): GotoProvider<R> =
  ctx.createProvider(actionContext)

/** The results of this provider for [query] with the [options] switched on, at most [limit] items. */
suspend fun <R> GotoProvider<R>.results(query: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<R> =
  search(query, options, limit)

/**
 * Draws under the search field the progress of a running search and the last result found (none before the
 * first); reaching the end of the result's list asks for one more page.
 */
fun <R> GotoProvider<R>.renderResults(
  target: FocusTargetScope,
  query: String,
  results: Cell<R?>,
  searching: StateCell<Boolean>,
  pagesState: StateCell<Int>,
  baseProviders: List<GotoProviderFactory<*>>,
  pluginScope: PluginScope,
) {
  val provider = this
  SearchingBoundary(searching).invoke(target)
  val result = results.read() ?: return
  target.composeContent {
    val scope = FocusTargetScope(this)
    val optionsState = provider.options.associateWith { option -> state { option.checked ?: option.defaultValue } }
    with(provider) {
      scope.resultContent(result, optionsState) { _, _ -> pagesState.update { it + 1 } }
    }
  }
}

/**
 * The query history of the panel: the query typed in the last opening is kept as the panel's currentQuery
 * (see goToPanel) and offered to the next provider that reuses queries; nothing more is kept here.
 */
fun NoriaContext.setupGotoPanelHistory(gotoPanel: GotoPanel, textInputState: StateCell<TextInputData>, activeScope: GotoProviderFactory<*>) {
}

/** Turns Smart Mode on (the link of the goto panel's Smart Mode hint). */
internal fun NoriaContext.enableSmartMode() {
  actionContext.performAction(FleetActionIds.ToggleSmartMode.id)
}
