/*
 * Supplies a constant initial Long value: each call returns 0.
 */
package fleet.frontend.run.impl.terminal.view

internal object TerminalViewportEditorDataInitial : () -> Long {
  override fun invoke(): Long {
    return 0
  }
}
