/*
 * Two focus targets for watches: the toolbar or the tree.
 */
package fleet.frontend.debug

enum class DebugViewWatchesFocusPlace {
  Toolbar, Tree
}
