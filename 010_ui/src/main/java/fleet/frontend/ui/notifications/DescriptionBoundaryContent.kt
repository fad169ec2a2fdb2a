/*
 * Builds a notification's description area as a Compose Layout. Its content comes from a
 * DescriptionLayoutContent closure over the truncated text, scroll state, overflow flag and
 * toggle. Its modifier indents the text past the icon, adds a context menu for the full
 * description, and clips it. A NotificationMeasurePolicy measures the content and, through
 * CanBeExpandedSetter, writes back whether the text can expand; that flag then picks the hover
 * cursor.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.defaultIconSize
import fleet.frontend.LocalPluginScope

import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.core.ScrollState

internal class DescriptionBoundaryContent(
  private val truncatedDescription: String,
  private val scrollState: StateCell<ScrollState>,
  private val canBeExpanded: MutableState<Boolean>,
  private val isExpandedToggle: (ClosureContext, Boolean) -> Unit,
  private val popupExclusivityGroupId: PopupExclusivityGroupId,
  private val description: String,
  private val isExpanded: State<Boolean>,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(boundary: NoriaContext) {
    noria.impl.Runtime.enterScope(boundary, 1630)
    // The scope is obtained first because the measure policy built below is constructed with it.
    val coroutineScope = boundary.rememberCoroutineScope()
    noria.impl.Runtime.exitScope(boundary)

    // The array lists the same four values the content object captures.
    val content = noria.impl.Runtime.closure(
      arrayOf<Any?>(truncatedDescription, scrollState, canBeExpanded, isExpandedToggle),
      DescriptionLayoutContent(truncatedDescription, scrollState, canBeExpanded, isExpandedToggle),
    )

    noria.impl.Runtime.enterScope(boundary, 1633)
    val iconSize = boundary.defaultIconSize
    noria.impl.Runtime.exitScope(boundary)

    // Start padding is the icon height plus 4.dp, so a 16.dp icon gives 20.dp.
    val modifier = Modifier
      .padding(
        start = iconSize.height + 4.dp,
        top = 1.dp,
      )
      .contextMenu(
        boundary.getCurrent(LocalPluginScope),
        popupExclusivityGroupId,
        description,
      )
      .pointerHoverIcon(
        icon = if (canBeExpanded.value && !isExpanded.value) {
          // Hand shows only while the text overflows and is still collapsed; once it is expanded
          // or fits, the Text cursor is used.
          PointerIcon.Hand
        } else {
          PointerIcon.Text
        },
        overrideDescendants = true,
      )
      .clipToBounds()

    // The measure policy reports back whether the description overflows and can be expanded
    noria.impl.Runtime.enterScope(boundary, 1634)
    // Keyed on the two state holders, so the policy and its setter are rebuilt only when those
    // holder objects change.
    val measurePolicy = boundary.remember(canBeExpanded, isExpanded) {
      NotificationMeasurePolicy(coroutineScope, isExpanded, CanBeExpandedSetter(canBeExpanded))
    }
    noria.impl.Runtime.exitScope(boundary)

    boundary.Layout(content, modifier, measurePolicy)
  }
}
