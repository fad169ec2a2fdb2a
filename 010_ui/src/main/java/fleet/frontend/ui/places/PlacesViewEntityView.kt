package fleet.frontend.ui.places

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceEntity
import fleet.common.util.rebase
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.viewType
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.navigation.common.api.ViewTypeId
import fleet.util.UID
import kotlinx.serialization.Serializable
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.places.PlacesTreeNode
import noria.NoriaContext
import noria.SimpleStateCell
import noria.model.components.TreeState
import noria.ui.WithNoriaContext
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeModel
import noria.ui.compose

/**
 * Where a places view is: the place collection it shows (by its uid), under [displayName] when given (else the
 * collection's subject and targets name it); [allowGrouping] groups the places by file.
 */
@Serializable
data class PlacesViewLocation(
  val placeCollectionId: UID,
  val displayName: String? = null,
  val allowGrouping: Boolean = true,
)

/** The view type of the places views: a place collection moved out of its interline into a tab. */
val placesViewTypeId: ViewTypeId<PlacesViewLocation> = ViewTypeId("places")

/**
 * Registers the places view type: a view opens for the place collection its location names (none when the collection
 * is gone), with the collection's grouping settings, the header [PlacesViewHeader] and the renderer [PlacesViewRenderer].
 */
fun ContributionScope.placesViewEntityView() {
  viewType(placesViewTypeId, PlacesViewLocation.serializer()) {
    displayName = "Places"
    icon = IconKeys.search
    Open { location ->
      val placeCollection = byUidOrNull<PlaceCollectionEntity>(location.placeCollectionId) ?: return@Open null
      val groupSettings = change {
        new(PlacesTreeGroupSettingsEntity::class) {
          groupRules = kotlinx.collections.immutable.persistentMapOf()
          lifetime = placeCollection
        }
      }
      View(placeCollection) { handle ->
        currentLocation { location }
        header(PlacesViewHeader(location, placeCollection))
        Renderer { options ->
          PlacesViewRenderer(placeCollection, groupSettings, location, handle)(this, options)
        }
      }
    }
  }
}

/**
 * Draws [placeCollection]: what it is about, whether the search still runs, and its places, grouped by file when
 * [allowGrouping]; clicking a place navigates to it in the window of [viewEntity].
 */
fun NoriaContext.placeCollectionView(
  placeCollection: PlaceCollectionEntity,
  @Suppress("UNUSED_PARAMETER") treeGroupSettingsEntity: PlacesTreeGroupSettingsEntity,
  allowGrouping: Boolean,
  viewEntity: ViewEntity<*>,
) {
  if (!placeCollection.exists()) {
    compose { UiText("Nothing found", modifier = Modifier.padding(8.dp)) }
    return
  }
  val session = placeCollection.session
  val places = session.places.filter { it.exists() }
  val searching = session.inflight > session.finished
  val window = viewEntity.window()
  val scope = getCurrent(LocalPluginScope)
  val open: (PlaceEntity) -> Unit = { place ->
    scope.saga {
      navigate(place.location.rebase(), ShowOpts(windowEntity = window))
    }
  }
  val groups: List<Pair<String?, List<PlaceEntity>>> =
    if (allowGrouping) places.groupBy { it.fileAddressPresentation }.toList()
    else listOf(null to places)
  compose {
    Column(Modifier.padding(8.dp)) {
      // The column's head ([PlaceCollectionColumnContent]): what the collection holds or "Searching for", its Open in Tab
      // button, its targets. The places are drawn as rows below, not as a tree: the head's tree model is an empty one.
      val tree = TreeModel<PlacesTreeNode>(TreeItem(), androidx.compose.runtime.remember { SimpleStateCell(TreeState()) })
      val treeFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
      val actionContextCollector = androidx.compose.runtime.remember { ActionContextCollector() }
      WithNoriaContext {
        Column(this, Modifier, PlaceCollectionColumnContent(tree, treeFocusRequester, actionContextCollector, placeCollection,
                                                            SpeedSearchOptions.Custom(), viewEntity, scope))
      }
      if (!searching && places.isEmpty()) {
        UiText("Nothing found")
      }
      for ((file, filePlaces) in groups) {
        if (file != null) {
          UiText(file, style = TextStyleKeys.defaultSemiBold, modifier = Modifier.padding(top = 6.dp))
        }
        for (place in filePlaces) {
          Row(Modifier.clickable { open(place) }.padding(start = if (file != null) 12.dp else 0.dp)) {
            UiText(listOfNotNull(place.title.ifEmpty { null }, place.linePreview?.trim()).joinToString(": "))
          }
        }
      }
    }
  }
}
