package fleet.frontend.code.extract

import fleet.api.SymbolLocation
import fleet.common.util.rebase

interface ExpressionChooserPopupEntity : ChooserPopupEntity<SymbolLocation> {
  companion object {
    const val PopupKey: String = "expressionChooser"
  }

  /**
   * Every instance reports the same key, "expressionChooser", however it was created.
   */
  override val popupKey: String
    get() = PopupKey

  // The stored locations, each rebased with the default arguments of rebase.
  fun sourceLocations(): List<SymbolLocation> = data.map { it.rebase() as SymbolLocation }
}
