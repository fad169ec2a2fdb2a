/*
 * Opens one navigation bar item's context menu on a secondary-button press by writing that item's
 * index into the shared popup state.
 */
package fleet.frontend.navigationBar

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToDown
import kotlin.Pair
import kotlin.Unit
import noria.StateCell
import androidx.compose.ui.ExperimentalComposeUiApi

@OptIn(ExperimentalComposeUiApi::class)
internal class SecondaryPressHandler(private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>, private val idx: Int) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(onPointerEvent: AwaitPointerEventScope, pressEvent: PointerEvent) {
    when (pressEvent.button) {
      PointerButton.Secondary -> {
        // Only a change that has just gone down triggers the menu. Consuming it stops other
        // handlers from reacting to the same press.
        pressEvent.changes.find { it.changedToDown() }?.let { press ->
          popupState.update(SetContextMenuPopup(idx))
          press.consume()
        }
      }
    }
  }
}
