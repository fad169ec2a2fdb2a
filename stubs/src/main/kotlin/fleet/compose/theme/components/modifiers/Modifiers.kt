// Stand-in for the host's component modifiers: tooltips, clicks, menus, faded edges.
package fleet.compose.theme.components.modifiers

import androidx.compose.foundation.clickable as composeClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp

/** The tooltip [text] a control's modifier names: a button that shows only an icon shows it on hover, not as a word beside it. */
class TooltipText(val text: String) : Modifier.Element

fun Modifier.tooltip(text: String?, delayMillis: Long? = null): Modifier = if (text.isNullOrBlank()) this else then(TooltipText(text))

/** A tooltip of [text] with the shortcut of [trigger] (an action id or a common trigger) beside it. */
fun Modifier.tooltip(text: String?, trigger: noria.model.Trigger): Modifier = tooltip(text)

/** A tooltip naming [trigger] with its shortcut. */
fun Modifier.tooltip(trigger: noria.model.Trigger): Modifier = this

fun Modifier.clickable(onClick: () -> Unit): Modifier = composeClickable(onClick = onClick)

/** A click handler that gets a handler scope (over an empty action context) and the pointer change that ended the click. */
fun Modifier.clickable(onClick: (noria.ui.events.HandlerScope, androidx.compose.ui.input.pointer.PointerInputChange) -> Unit): Modifier =
  pointerInput(onClick) {
    awaitEachGesture {
      awaitFirstDown()
      val up = waitForUpOrCancellation()
      if (up != null) onClick(noria.ui.events.HandlerScope(noria.model.ActionContext()), up)
    }
  }

fun Modifier.menu(items: () -> List<Any?> = { emptyList() }): Modifier = this

/** The context menu of [items], opened in the popup group [popupExclusivityGroupId]. */
fun Modifier.menu(popupExclusivityGroupId: noria.ui.components.PopupExclusivityGroupId?, items: () -> List<Any?>): Modifier = menu(items)

fun Modifier.fadeVerticalEdges(height: Dp, state: Any?): Modifier = this
