package fleet.frontend.debug

/**
 * The rows of a goto list that loads its items: an item, an action, a separator, or the loading row.
 */
sealed class GotoItem {
  data class Item<T>(val value: T) : GotoItem()
  data class Action(val title: String, val action: noria.model.Action) : GotoItem()
  object Separator : GotoItem()
  object Loading : GotoItem()
}
