/*
 * Fills the goto run list in a fixed order: recent configurations, the current file's item, run
 * results, provided run results, command providers, then actions. The caller's newGroup callback
 * runs between each pair of sections, so each section starts after a group boundary. What a
 * boundary does is decided by the caller.
 */
package fleet.frontend.run.impl

import fleet.frontend.ui.gotoPanel.GotoMatcher
import noria.NoriaContext
import noria.ui.components.list.ListItem

internal class GotoRunGroupUpdate(private val result: GotoRunResult, private val matcher: GotoMatcher, private val thisMemo: NoriaContext) : (MutableList<ListItem<GotoRunItem>>, () -> Unit) -> Unit {
  override fun invoke(updateSeparating: MutableList<ListItem<GotoRunItem>>, newGroup: () -> Unit) {
    addRecentConfigurations(updateSeparating, result, matcher)

    newGroup.invoke()

    // This section adds nothing when there is no current-file item, but newGroup is still called
    // before and after it.
    result.currentFileItem?.let {
      updateSeparating.add(it.listItem(matcher))
    }

    newGroup()

    addGroupedItems(
      updateSeparating,
      result.runResults,
      thisMemo, newGroup, matcher)

    newGroup()
    addGroupedItems(updateSeparating, result.providedRunResults, thisMemo, newGroup, matcher)

    newGroup()
    addCommandProviders(updateSeparating, result,matcher)

    newGroup()
    addActions(updateSeparating, result, matcher)
  }
}
