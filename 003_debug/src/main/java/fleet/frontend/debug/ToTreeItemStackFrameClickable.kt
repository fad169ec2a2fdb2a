/*
 * Renders a stack frame's tree cell inside a group that watches pointer events and, on a
 * secondary-button release, stores a new origin in the shared menu origin cell, which the popup's
 * lenses then read as open. The function-object form only forwards its context to the same
 * extension function.
 */
package fleet.frontend.debug

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import fleet.common.debug.DebugStackFrameEntity
import fleet.compose.theme.components.MenuOrigin
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

private class ToTreeItemStackFrameClickable(
  private val menuOriginState: StateCell<MenuOrigin?>,
  private val treePath: TreePath,
  private val adjustedOpts: TreeItemOpts,
  private val stackFrame: DebugStackFrameEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(popup: NoriaContext) {
    popup.stackFrameClickable(menuOriginState, treePath, adjustedOpts, stackFrame)
  }
}

/**
 * A stack frame's row of the threads tree: its cell, whose menu (menuOriginState) opens where a secondary click is
 * released.
 */
internal fun NoriaContext.stackFrameClickable(
  menuOriginState: StateCell<MenuOrigin?>,
  treePath: TreePath,
  opts: TreeItemOpts,
  stackFrame: DebugStackFrameEntity,
) {
  // Keyed on the state cell, so the pointer handler restarts only when a different cell is passed
  // in.
  val onRelease = Modifier.pointerInput(menuOriginState) {
    awaitPointerEventScope {
      while (true) {
        val event = awaitPointerEvent()
        // Only releases of the secondary button count; presses and other buttons leave the origin
        // unchanged, so the menu appears when the click ends.
        if (event.type == PointerEventType.Release && event.button == PointerButton.Secondary) {
          menuOriginState.update(StackFrameMenuOrigin(this, event.changes.first()))
        }
      }
    }
  }
  group(onRelease) { debugValueCellRenderer(treePath, opts, stackFrame) }
}
