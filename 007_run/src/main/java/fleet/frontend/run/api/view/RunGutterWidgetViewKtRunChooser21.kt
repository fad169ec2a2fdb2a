/*
 * Draws a loading row: a spinner, a 4 dp gap, then the text "Loading configurations…". Each part
 * sits inside its own enterScope and exitScope pair.
 */
package fleet.frontend.run.api.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import kotlin.jvm.internal.Lambda
import noria.NoriaContext
import noria.impl.Runtime

internal object RunGutterWidgetViewKtRunChooser21 : Lambda<Unit>(1), (RowScope) -> Unit {
  override fun invoke(p1: RowScope) {
    val rowScope: RowScope = p1
    // The cast requires the RowScope passed in to also be a NoriaContext. Any other scope throws
    // ClassCastException.
    val scope: NoriaContext = (rowScope as NoriaContext)
    Runtime.enterScope(scope, 39)
    Spinner(scope)
    Runtime.exitScope(scope)
    Runtime.enterScope(scope, 40)
    Spacer(scope, Modifier.width(4.dp))
    Runtime.exitScope(scope)
    Runtime.enterScope(scope, 41)
    UiText(scope, "Loading configurations…")
    Runtime.exitScope(scope)
  }
}
