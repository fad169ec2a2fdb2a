/*
 * Lists the keys for status bar extension entities; only NavigationBar is defined.
 */
package fleet.frontend.ui.editor

enum class EditorViewStatusBarExtensionKeys {
  NavigationBar
}
