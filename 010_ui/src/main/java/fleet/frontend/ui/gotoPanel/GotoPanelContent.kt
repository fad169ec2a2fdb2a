package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.ui.focus.FocusRequester
import fleet.compose.theme.ActionContextCollector
import fleet.kernel.plugins.PluginScope
import fleet.util.AtomicRef
import noria.Cell
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.composeContent

/**
 * The goto panel's content in this column, as [goToPanel] draws it: the header (the provider's name alone for a panel
 * outside the top-level providers, else the provider tabs), then the search field of [provider] with its results under it.
 */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaColumnScope.GotoPanelContent(
  gotoPanel: GotoPanel,
  gotoScope: GotoProviderFactory<*>?,
  provider: GotoProvider<Any>,
  results: Cell<Any>,
  baseProviders: List<GotoProviderFactory<*>>,
  pluginScope: PluginScope,
  export: GotoProvider.ExportType?,
  actionContextCollectorRef: AtomicRef<ActionContextCollector?>,
  searching: StateCell<Boolean>,
  optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
  pagesState: StateCell<Int>,
  query: String,
  textInputState: StateCell<TextInputData>,
  defaultFocusRequester: FocusRequester,
) {
  val activeScope = gotoScope ?: gotoPanel.activeScope()
  composeContent {
    if (gotoPanel.requiresSimplifiedHeader()) {
      simplifiedHeader(activeScope)
    }
    else {
      childProviders(listOf(gotoPanel.baseScope(), activeScope).distinct())
    }
    SearchField(listOf(activeScope), provider, textInputState, optionsState) {
      @Suppress("UNCHECKED_CAST")
      provider.renderResults(this, query, results as Cell<Any?>, searching, pagesState, baseProviders, pluginScope)
    }
  }
}
