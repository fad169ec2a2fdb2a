/*
 * Lists, in the goto panel, the enabled actions of the provider's action context that carry either
 * reveal tag, and runs the one chosen. Each search collects the actions once and wraps them with a
 * matcher for the query; the list then keeps those whose presentation name matches and draws each
 * as a cell with that name and icon.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.frontend.actions.collectActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.NoriaContext
import noria.ReadScope
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.Trigger
import noria.model.performAction
import noria.ui.components.list.ListItemOpts

/** Reveal In: the actions that show the current file elsewhere (file tree, terminal, file manager). */
class RevealInGotoProvider(private val actionContext: ActionContext) : GotoProviderWithList<Pair<Action, ActionPresentation>>() {
  companion object : GotoProviderFactory<GotoProviderWithListResult<Pair<Action, ActionPresentation>>> {
    val id: GotoProviderFactory.ID = GotoProviderFactory.ID("reveal-in")

    override val name: String get() = "Reveal In"
    override val trigger: Trigger? get() = null
    override val useSelectionForInitialQuery: Boolean get() = false
    override val ReadScope.placeholderText: String get() = "Reveal in"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithListResult<Pair<Action, ActionPresentation>>> =
      RevealInGotoProvider(actionContext)
  }

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<Pair<Action, ActionPresentation>>> {
    val matcher = GotoMatcher(queryText)
    // An action stays when it is enabled and carries the internal tag, the external tag or both;
    // one carrying both stays once, being a single pair.
    val actions = actionContext.collectActions()
      .filter { (_, presentation) ->
        presentation.enabled &&
        (REVEAL_IN_INTERNAL_ACTION_TAG in presentation.tags || REVEAL_IN_EXTERNAL_ACTION_TAG in presentation.tags)
      }
    return flowOf(GotoProviderWithListResult(actions, queryText, matcher))
  }

  override fun emptyText(): String = "Nowhere to reveal in"

  /**
   * Matching goes by the presentation name, the same text the cell shows.
   */
  override fun matches(item: Pair<Action, ActionPresentation>, matcher: GotoMatcher): Boolean = matcher.matches(item.second.name)

  @Composable
  override fun NoriaContext.renderItem(item: Pair<Action, ActionPresentation>, opts: ListItemOpts, matcher: GotoMatcher) {
    gotoPanelListCell(text = item.second.name, icon = item.second.icon, listItemOpts = opts)
  }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: Pair<Action, ActionPresentation>) {
    // Runs the action in this.actionContext, the context captured when the provider was created,
    // rather than in the one passed in.
    this.actionContext.performAction(confirmedItem.first)
  }
}
