/*
 * Draws the run gutter popup from a state cell that it reads through the Noria context. RunChooser
 * elements show a run chooser, and GroupMenu elements show a menu of run actions. Null or any
 * other kind of elements draws nothing.
 */
package fleet.frontend.run.api.view

import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import fleet.compose.theme.components.Menu
import fleet.compose.theme.defaultPopupModifier
import noria.NoriaContext
import noria.StateCell
import noria.ui.withModifier

internal class RunGutterPopupContent(
  private val uiPopupElementsState: StateCell<UiPopupElements?>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    val uiPopupElements = context.read(uiPopupElementsState)
    if (uiPopupElements != null) {
      if (uiPopupElements is UiPopupElements.RunChooser) {
        // Sets the default pointer icon over the chooser, layered on the default popup modifier.
        context.withModifier(context.defaultPopupModifier.pointerHoverIcon(PointerIcon.Default)) {
          runChooser(uiPopupElements.elements)
        }
      }
      else if (uiPopupElements is UiPopupElements.GroupMenu) {
        // Each action becomes one menu item. The menu-wide withDebug flag goes both to the item
        // and to its name provider, so every item in one popup shares the same debug setting.
        context.Menu(
          uiPopupElements.actions.map { action ->
            context.runMenuItemAction(
              action.runConfigEntity,
              uiPopupElements.withDebug,
              action.nameProvider(uiPopupElements.withDebug),
              action.enabled,
              null,
              null,
              action.beforeRunConfigNode
            )
          }
        )
      }
    }
  }
}
