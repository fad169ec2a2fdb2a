/*
 * Models a menu as an immutable tree: Main and Sub hold ordered child lists, while Item, Dynamic,
 * Toggle and Line are leaves.
 */
package fleet.frontend.ui.menu

import noria.model.Trigger

sealed class Menu {
  data class Main(val items: List<Menu>) : Menu()
  data class Sub(val name: String, val items: List<Menu>) : Menu() {
    /**
     * Null children are dropped, so callers can pass arrays with conditionally absent entries.
     */
    constructor(name: String, children: Array<out Menu?>) : this(name, children.filterNotNull())
  }

  data class Item(val trigger: Trigger, val name: String? = null) : Menu()
  data class Dynamic(val name: String, val lambda: () -> Unit = {}) : Menu()
  data class Toggle(val name: String, val checked: Boolean, val onClick: () -> Unit = {}) : Menu()
  object Line : Menu()
}
