/*
 * Kinds of navigation bar popup: context menu, file tree, or none.
 */
package fleet.frontend.navigationBar

internal enum class NavigationBarPopupType {
  ContextMenu,
  Tree,
  None
}
