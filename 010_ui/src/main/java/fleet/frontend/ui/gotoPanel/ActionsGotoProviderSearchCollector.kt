/*
 * When invoked as a flow body, it runs one actions search for the fixed query text and emits
 * exactly one GotoActionResult.
 */
package fleet.frontend.ui.gotoPanel

import kotlinx.coroutines.flow.FlowCollector

internal class ActionsGotoProviderSearchCollector(private val queryText: String, private val provider: ActionsGotoProvider) : suspend (FlowCollector<GotoActionResult>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<GotoActionResult>) {
    val goToMatcher: GotoMatcher = GotoMatcher(queryText, false, true)
    // The true filter accepts every action, and the returned function is then applied to the
    // matcher.
    val actions = getActions(provider.pluginScope, provider.actionContext.put(ToShowInGoToActions, Unit)) { true }(goToMatcher)
    val fact: GotoActionResult = GotoActionResult(actions.component1(), actions.component2(), queryText, goToMatcher)
    collector.emit(fact)
  }
}
