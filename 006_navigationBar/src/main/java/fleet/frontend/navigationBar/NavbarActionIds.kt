package fleet.frontend.navigationBar

import noria.model.ActionId

/**
 * The actions of the navigation bar while it has the focus: move between its items, open an item's tree, give the
 * focus back to the editor.
 */
enum class NavbarActionIds(path: String) {
  Prev("navigation-bar/previous-item"),
  Next("navigation-bar/next-item"),
  Open("navigation-bar/open-item"),
  FocusEditor("navigation-bar/focus-editor"),
  ;

  val id: ActionId = ActionId(path)
}
