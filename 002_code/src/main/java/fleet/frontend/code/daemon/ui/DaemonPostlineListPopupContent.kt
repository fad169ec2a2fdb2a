/*
 * Builds the expanded postline popup from the sorted pairs. A list model is wrapped in a themed
 * popup modifier with bounded width and drawn through DaemonPostlineListViewContent. Activation is
 * handled by DaemonPostlineListModelSelect, which shares expandedState, so picking a single item
 * collapses the list.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.widthIn
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.popupModifier
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.list.ListViewLayoutStrategy
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel
import noria.ui.withModifier

internal class DaemonPostlineListPopupContent(
  private val sorted: List<Pair<Long, DaemonDiagnosticsPostline>>,
  private val expandedState: StateCell<Boolean>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext)  {
    // A simple click activates an item, activation emits actions, and the layout is right-to-left
    // with every item built eagerly.
    val listModel = context.listModel(
      items = sorted,
      ListViewOptions = ListViewOptions(
        activateOnSimpleClick = true,
        emitActionsOnActivation = true,
        isRtl = true,
        layoutStrategy = ListViewLayoutStrategy.EagerCompleteExpensive,
      ),
      onActivate = DaemonPostlineListModelSelect(expandedState),
      renderItem = DaemonPostlineListItemRender,
    )
    // The width is clamped between popupMinWidth and popupMaxWidth.
    val modifier = context.popupModifier(ThemeKeys.popupBackground)
      .widthIn(popupMinWidth, popupMaxWidth)
    context.withModifier(modifier, DaemonPostlineListViewContent(listModel))
  }
}
