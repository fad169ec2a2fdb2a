/*
 * Passes the chosen symbol location to the expression chooser entity's confirm.
 */
package fleet.frontend.code.extract

import fleet.api.SymbolLocation

internal suspend fun confirmExpressionLocation(entity: ExpressionChooserPopupEntity, location: SymbolLocation) {
  entity.confirm(location)
}
