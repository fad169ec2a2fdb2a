/*
 * Action callback that overwrites the menu origin cell with Automatic through
 * ToTreeItemAutomaticOrigin, replacing whatever origin, or null, was stored before.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin
import noria.StateCell
import noria.model.PerformScope

internal class ToTreeItemResetMenuOrigin(
  private val menuOriginState: StateCell<MenuOrigin?>,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    menuOriginState.update(ToTreeItemAutomaticOrigin)
  }
}
