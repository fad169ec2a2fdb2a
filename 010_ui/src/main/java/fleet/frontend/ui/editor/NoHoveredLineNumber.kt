/*
 * Hover provider that always reports no hovered line, returning null.
 */
package fleet.frontend.ui.editor

internal object NoHoveredLineNumber: () -> Long? {
  override fun invoke(): Long? = null
}
