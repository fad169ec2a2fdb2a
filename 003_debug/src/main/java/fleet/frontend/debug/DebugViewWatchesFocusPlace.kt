package fleet.frontend.debug

/**
 * Where focus sits within the watches view: its toolbar or tree.
 */
internal enum class DebugViewWatchesFocusPlace {
  Toolbar, Tree
}
