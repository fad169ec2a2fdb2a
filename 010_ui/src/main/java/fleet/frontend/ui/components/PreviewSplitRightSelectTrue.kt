/*
 * Update function that ignores the current value and always returns true.
 */
package fleet.frontend.ui.components

internal object PreviewSplitRightSelectTrue : Function1<Boolean, Boolean> {
  override operator fun invoke(current: Boolean): Boolean = true
}
