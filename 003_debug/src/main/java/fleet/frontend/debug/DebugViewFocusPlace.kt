/*
 * Declares four constants, Sessions, Toolbar, Threads and Watches, naming places in the debug
 * view.
 */
package fleet.frontend.debug

enum class DebugViewFocusPlace {
  Sessions,
  Toolbar,
  Threads,
  Watches
}
