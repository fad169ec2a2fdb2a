/*
 * Inverts a boolean; TogglePreviewHandler passes it to update the preview visibility cell.
 */
package fleet.frontend.ui.gotoPanel

internal object PreviewFlagNegation : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean = !it
}
