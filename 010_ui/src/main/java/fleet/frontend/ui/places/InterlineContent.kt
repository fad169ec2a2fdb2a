package fleet.frontend.ui.places

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionSessionEntity
import fleet.common.util.rebase
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

/**
 * The places of [placeCollection] drawn between the editor's lines: a header with what they are and the buttons that
 * move them to a tab or close them ([PlacesViewButtonsRowContent]), while [session] still searches a line that says so,
 * then one line a place; clicking it navigates to the place.
 */
@Composable
internal fun NoriaContext.InterlineContent(
  session: PlaceCollectionSessionEntity,
  interlineEntity: PlaceCollectionInterlineEntity,
  placeCollection: PlaceCollectionEntity,
  @Suppress("UNUSED_PARAMETER") meta: BoundedOpenMap<EditorData, Any>,
  pluginScope: PluginScope,
  @Suppress("UNUSED_PARAMETER") ideaActionContextCollector: ActionContextCollector,
) {
  val targets = session.targets.joinToString(", ") { it.displayName }.ifEmpty { "…" }
  Column(Modifier.padding(horizontal = 8.dp)) {
    Row {
      UiText("${placeCollection.subject}: $targets", style = TextStyleKeys.defaultSemiBold, modifier = Modifier.weight(1f))
      PlacesViewButtonsRowContent(pluginScope, interlineEntity, placeCollection)(this)
    }
    if (session.inflight > session.finished) {
      UiText("Searching for ${placeCollection.subject}…")
    }
    for (place in session.places.filter { it.exists() }) {
      UiText(
        listOfNotNull(place.fileAddressPresentation, place.linePreview?.trim()).joinToString(": "),
        modifier = Modifier.clickable { pluginScope.saga { navigate(place.location.rebase(), ShowOpts()) } },
      )
    }
  }
}
