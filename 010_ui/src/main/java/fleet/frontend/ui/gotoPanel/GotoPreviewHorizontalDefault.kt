/*
 * Supplies a fixed default of true each time it is invoked.
 */
package fleet.frontend.ui.gotoPanel

private object GotoPreviewHorizontalDefault : () -> Boolean {
  override fun invoke(): Boolean = true
}
