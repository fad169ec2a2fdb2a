/*
 * Adds a separator to the list through separator() only when separators were requested at
 * construction. Otherwise it leaves the list unchanged.
 */
package fleet.frontend.run.impl

import fleet.frontend.ui.gotoPanel.GotoMatcher
import noria.ui.components.list.ListItem

internal class GotoRunSeparatorUpdate(
  private val needSeparators : Boolean,
  private val matcher: GotoMatcher,
) : (MutableList<ListItem<GotoRunItem>>) -> Unit {
  override fun invoke(updateSeparating: MutableList<ListItem<GotoRunItem>>) {
    if (needSeparators) {
      separator(updateSeparating,matcher)
    }
  }
}
