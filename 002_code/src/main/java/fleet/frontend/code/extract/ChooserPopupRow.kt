/*
 * Draws the hint row under a chooser popup: where the shared index sits in the entity's data
 * decides which arrow-key hints appear, and an Apply hint bound to Return always follows. The
 * index is a MutableState owned by the caller, so the row recomposes when it changes; this class
 * only reads it. Location items get expression wording, while any other item is labelled by its
 * toString.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.api.Location
import fleet.compose.theme.components.UiText

import noria.ui.components.shortcutLabel
import noria.ui.events.Chord
import noria.ui.events.Input
import noria.windowManagement.api.ModifiersState
import noria.windowManagement.extensions.Keys

private class ChooserPopupRow(
  private val index: MutableState<Int>,
  private val chooserEntity: ChooserPopupEntity<*>,
) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(row: RowScope): Unit = with(row) {
    // True unless the index is at the last item; for size 3, indexes 0 and 1 qualify but 2 does
    // not.
    val canIncrease = index.value < (chooserEntity.data.size - 1)
    val canDecrease = index.value >= 1

    // With one item or an empty list, no branch matches and only the Apply hint is drawn, so data
    // is never indexed.
    when {
      // Middle position: the label depends on the current item, and both Up and Down are hinted.
      canIncrease && canDecrease -> {
        val itemToRender = chooserEntity.data[index.value]
        UiText(if (itemToRender is Location) "Change expression" else "Adjust selection range")
        Spacer(Modifier.width(4.dp))
        shortcutLabel(
          Chord(
            inputs = listOf(
              Input.Keystroke(
                key = Keys.up,
                modifiers = ModifiersState.NONE,
              )
            )
          )
        )
        shortcutLabel(
          Chord(
            inputs = listOf(
              Input.Keystroke(
                key = Keys.down,
                modifiers = ModifiersState.NONE,
              )
            )
          )
        )
      }
      // At the first item of a longer list, the label describes data[index + 1] and only Down is
      // hinted; for example, index 0 of size 3 shows data[1].
      canIncrease -> {
        val itemToRender = chooserEntity.data[index.value + 1]
        UiText(if (itemToRender is Location) "Shrink expression" else itemToRender.toString())
        Spacer(Modifier.width(4.dp))
        shortcutLabel(
          Chord(
            inputs = listOf(
              Input.Keystroke(
                key = Keys.down,
                modifiers = ModifiersState.NONE,
              )
            )
          )
        )
      }
      // At the last item, the label describes data[index - 1] and only Up is hinted; for example,
      // index 2 of size 3 shows data[1].
      canDecrease -> {
        val itemToRender = chooserEntity.data[index.value - 1]
        UiText(if (itemToRender is Location) "Expand expression" else itemToRender.toString())
        Spacer(Modifier.width(4.dp))
        shortcutLabel(
          Chord(
            inputs = listOf(
              Input.Keystroke(
                key = Keys.up,
                modifiers = ModifiersState.NONE,
              )
            )
          )
        )
      }
    }
    Spacer(Modifier.width(8.dp))
    UiText("Apply")
    Spacer(Modifier.width(4.dp))
    shortcutLabel(
      Chord(
        inputs = listOf(
          Input.Keystroke(
            key = Keys.`return`,
            modifiers = ModifiersState.NONE,
          )
        )
      )
    )
  }
}
