/*
 * Draws the fixed text "Searching for" in the default semibold style, with weight 1 in the given
 * column so it shares that column's leftover space.
 */
package fleet.frontend.ui.places

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys

import noria.NoriaContext

private class PlacesHeaderSearchingText(private val columnScope: ColumnScope) : (NoriaContext) -> Unit {
  override fun invoke(noriaContext: NoriaContext) {
    noriaContext.UiText(
      text = "Searching for",
      style = TextStyleKeys.defaultSemiBold,
      modifier = with(columnScope) { Modifier.weight(1f) }
    )
  }

}
