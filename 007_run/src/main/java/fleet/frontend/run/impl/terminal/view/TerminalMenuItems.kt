package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.components.MenuItem
import noria.model.Action

/** The menu with the items of [additionalActions] set apart from the others by a separator on each side. */
internal fun List<MenuItem>.addSeparators(additionalActions: List<Action>): List<MenuItem> {
  fun MenuItem.isAdditional() = this is MenuItem.Action && action in additionalActions
  val result = ArrayList<MenuItem>()
  for (item in this) {
    val last = result.lastOrNull()
    if (last != null && last != MenuItem.Separator && last.isAdditional() != item.isAdditional()) result.add(MenuItem.Separator)
    result.add(item)
  }
  return result
}
