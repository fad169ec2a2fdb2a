/*
 * Draws a row holding only the text "No suitable configurations found". It casts its RowScope to
 * NoriaContext, so any other scope throws ClassCastException.
 */
package fleet.frontend.run.api.view

import androidx.compose.foundation.layout.RowScope
import fleet.compose.theme.components.UiText
import kotlin.jvm.internal.Lambda
import noria.NoriaContext
import noria.impl.Runtime

internal object RunGutterWidgetViewKtRunChooser23 : Lambda<Unit>(1), (RowScope) -> Unit {
  override fun invoke(p1: RowScope) {
    val rowScope: RowScope = p1
    val scope: NoriaContext = (rowScope as NoriaContext)
    Runtime.enterScope(scope, 43)
    UiText(scope, "No suitable configurations found")
    Runtime.exitScope(scope)
  }
}
