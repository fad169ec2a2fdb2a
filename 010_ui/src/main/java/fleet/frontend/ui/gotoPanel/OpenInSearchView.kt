package fleet.frontend.ui.gotoPanel

import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.actions.windowEntity
import fleet.frontend.editor.SearchMode
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import noria.model.ActionContext

/** Opens a search view tab for [query] (with [replacement] and [mode]) in the window the action [ctx] runs in. */
internal fun openInSearchView(ctx: ActionContext, query: TextSearchQuery, replacement: String, mode: SearchMode) {
  val window = ctx.windowEntity
  findPluginScope(FrontendUiPlugin).saga {
    navigate(textSearchViewType, TextSearchLocation(query, replacement, mode, true), ShowOpts(windowEntity = window))
  }
}
