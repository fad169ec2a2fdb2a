/*
 * Update function that negates the current Boolean, so true becomes false.
 */
package fleet.frontend.ui.components

internal object PreviewSplitNegateSelected : Function1<Boolean, Boolean> {
  override operator fun invoke(current: Boolean): Boolean = !current
}
