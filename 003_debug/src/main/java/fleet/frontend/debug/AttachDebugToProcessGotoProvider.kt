/*
 * Supplies a goto panel that lists attach-to-process actions, filters them by the typed query and
 * performs the one the user confirms. The companion object is the factory the panel is opened
 * through: it fixes the trigger, title and placeholder, and builds a new provider for each action
 * context. search produces the whole result at once, so the panel has nothing further to wait for.
 * Naming and confirming an item both branch over the sealed item type, whose only case is Action.
 */
package fleet.frontend.debug

import androidx.compose.runtime.Composable
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.triggers.DebugActionIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.Trigger
import noria.model.performAction

/**
 * The attach-to-process goto panel: the ways to attach that debuggers contribute
 * (attachToProcessAction), matched against the query; confirming one performs its action.
 */
internal class AttachDebugToProcessGotoProvider(actionContext: ActionContext) :
  GotoProviderWithLoadingList<AttachToProcessGotoItem>(actionContext) {
  companion object : GotoProviderFactory<GotoProviderWithLoadingListResult<AttachToProcessGotoItem>> {
    val ID: GotoProviderFactory.ID = GotoProviderFactory.ID("attach-to-process")

    override val name: String get() = "Attach to Process"

    override val trigger: Trigger get() = DebugActionIds.AttachToProcess.id

    /**
     * The query starts empty rather than being prefilled from the editor selection.
     */
    override val useSelectionForInitialQuery: Boolean get() = false

    override val ReadScope.placeholderText: String get() = "Attach with"

    @Composable
    override fun NoriaContext.createProvider(
      actionContext: ActionContext,
    ): GotoProvider<GotoProviderWithLoadingListResult<AttachToProcessGotoItem>> = AttachDebugToProcessGotoProvider(actionContext)
  }

  override suspend fun search(
    queryText: String,
    options: Map<GotoProviderSearchOption, Boolean>,
    limit: Int,
  ): Flow<GotoProviderWithLoadingListResult<AttachToProcessGotoItem>> {
    val matcher = GotoMatcher(queryText)
    // The filter runs before take, so limit caps the matches and not the candidates. With limit 2
    // and three matching titles, the first two in contributed order are kept.
    val items = attachToProcessActions().filter { matcher.matches(it.title) }.take(limit)
    // This is a single emission marked completed, so no further pages or loading state follow it.
    return flowOf(GotoProviderWithLoadingListResult(queryText, emptyList(), items, completed = true))
  }

  /**
   * Both whens are exhaustive over the sealed class, so a new item case has to be handled here and
   * in onItemConfirmed.
   */
  override fun itemName(item: AttachToProcessGotoItem): String = when (item) {
    is AttachToProcessGotoItem.Action -> item.title
  }

  override fun onItemConfirmed(item: AttachToProcessGotoItem, actionContext: ActionContext) {
    when (item) {
      is AttachToProcessGotoItem.Action -> performAction(actionContext, item.action)
    }
  }
}
