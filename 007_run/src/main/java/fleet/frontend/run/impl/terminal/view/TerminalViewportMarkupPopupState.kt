/*
 * Supplies an initial EditorPopup? value: each call returns null.
 */
package fleet.frontend.run.impl.terminal.view

import noria.ui.components.editor.EditorPopup

internal object TerminalViewportMarkupPopupState : () -> EditorPopup? {
  override fun invoke(): EditorPopup? {
    return null
  }
}
