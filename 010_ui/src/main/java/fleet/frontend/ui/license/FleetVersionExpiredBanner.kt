package fleet.frontend.ui.license

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.layout.topDialog
import fleet.frontend.entityRenderer
import fleet.frontend.license.FleetVersionExpiredEntity
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.ui.UiLayout

/**
 * The banner that tells the user this version has expired. fleetExpirationWorker (001) creates a
 * [FleetVersionExpiredEntity] and shows it in the window once it finds the version expired; this
 * registers how that entity is drawn.
 */
fun ContributionScope.fleetVersionExpiredBannerView() {
  entityRenderer(FleetVersionExpiredEntity::class) { context, _, _ ->
    context.fleetVersionExpiredBanner()
  }
}

private fun NoriaContext.fleetVersionExpiredBanner() {
  group(Modifier.topDialog(minWidth = 320.dp).padding(12.dp), UiLayout.Column) {
    UiText("This version has expired", style = TextStyleKeys.header1)
    UiText("This version is no longer supported. Install a newer version to continue.", modifier = Modifier.padding(top = 8.dp))
  }
}
