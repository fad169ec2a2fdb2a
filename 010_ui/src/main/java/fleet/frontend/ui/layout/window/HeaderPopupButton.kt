package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.Colors
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.withTooltip
import fleet.frontend.LocalPluginScope
import noria.NoriaContext
import noria.SimpleStateCell
import noria.ui.components.PopupPosition
import noria.ui.components.clickable
import noria.ui.components.popupButton

/**
 * A button of the window header, drawn by [buttonContent] in [buttonStyle]'s colours with [popupTooltip] as its tooltip,
 * that opens [popup]. In the main toolbar's control center ([HeaderPopupButtonModel.ControlCenterPopup]) a press makes
 * the popup the header's active one, or closes it when it is already ([HeaderPopupButtonClick]); otherwise the popup
 * shows next to the button while the model's cell holds ([HeaderPopupButtonModel.InPlacePopup]; a cell of the button's
 * own without a model), at the model's position.
 */
internal fun NoriaContext.headerPopupButton(
  popup: @Composable NoriaContext.() -> Unit,
  popupTooltip: String,
  buttonStyle: ButtonStyle = ghostButtonStyle(),
  model: HeaderPopupButtonModel? = null,
  buttonContent: @Composable NoriaContext.(Colors) -> Unit,
) {
  withTooltip(popupTooltip) {
    when (model) {
      is HeaderPopupButtonModel.ControlCenterPopup -> {
        val click = HeaderPopupButtonClick(LocalPluginScope.current, LocalWindowEntity.current.header, model)
        clickable(onClick = click) { buttonContent(buttonStyle.colors) }
      }
      is HeaderPopupButtonModel.InPlacePopup ->
        popupButton(model.shown, buttonStyle, position = model.position, popupContent = { popup() }) { colors, _ -> buttonContent(colors) }
      null -> {
        val shown = remember { SimpleStateCell(false) }
        popupButton(shown, buttonStyle, position = PopupPosition(), popupContent = { popup() }) { colors, _ -> buttonContent(colors) }
      }
    }
  }
}

/** [headerPopupButton] in a Box's scope, which is a rendering context where the box was drawn from one. */
internal fun BoxScope.headerPopupButton(
  popup: @Composable NoriaContext.() -> Unit,
  popupTooltip: String,
  buttonStyle: ButtonStyle = ghostButtonStyle(),
  model: HeaderPopupButtonModel? = null,
  buttonContent: @Composable NoriaContext.(Colors) -> Unit,
) = (this as NoriaContext).headerPopupButton(popup, popupTooltip, buttonStyle, model, buttonContent)
