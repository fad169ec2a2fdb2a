/*
 * Renders the header logo from the packaged image resource. The image is sized to the theme's
 * default icon size, and FillBounds stretches it to fill exactly that box without keeping its
 * aspect ratio.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import fleet.compose.theme.components.Image
import fleet.compose.theme.components.defaultIconSize
import noria.NoriaContext

internal object FleetLogoImage : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
        scope.Image(
            resourceName = "fleet-header-logo.png",
            modifier = Modifier.size(scope.defaultIconSize),
            contentScale = ContentScale.FillBounds
        )
  }
}
