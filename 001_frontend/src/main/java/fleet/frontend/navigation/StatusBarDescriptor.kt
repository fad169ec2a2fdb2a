/*
 * A singleton that supplies a new status bar built with a null argument on each call.
 */
package fleet.frontend.navigation

internal object StatusBarDescriptor : () -> ViewStatusBar {
  override fun invoke(): ViewStatusBar = ViewStatusBar(null)
}
