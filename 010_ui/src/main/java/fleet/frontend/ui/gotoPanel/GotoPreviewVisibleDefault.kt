/*
 * Returns the constant true whenever invoked, serving as a default value.
 */
package fleet.frontend.ui.gotoPanel

private object GotoPreviewVisibleDefault : () -> Boolean {
  override fun invoke(): Boolean = true
}
