package fleet.frontend.ui.places

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.dp

import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionSessionEntity
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Edge
import fleet.compose.theme.layout.ProposedSize
import fleet.compose.theme.layout.Resizable
import com.jetbrains.rhizomedb.exists
import fleet.frontend.LocalPluginScope
import fleet.frontend.entityInterlineRenderer
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.kernel.plugins.ContributionScope
import noria.ui.composeContent
import fleet.kernel.plugins.PluginScope
import fleet.util.EnumSet
import fleet.util.openmap.BoundedOpenMap

import noria.StateCell
import noria.model.Propagate
import noria.ui.components.clickable
import noria.ui.components.editor.EditorData
import noria.ui.withModifier
import noria.windowManagement.api.ElementState

private class InterlineBoxContent(
  private val size: StateCell<ProposedSize>,
  private val session: PlaceCollectionSessionEntity,
  private val interlineEntity: PlaceCollectionInterlineEntity,
  private val placeCollection: PlaceCollectionEntity,
  private val meta: BoundedOpenMap<EditorData, Any>,
  private val pluginScope: PluginScope,
  private val treeActionContextCollector: ActionContextCollector,
  private val focusRequester: FocusRequester,
  private val focusState: MutableState<FocusState?>,
) : @Composable (BoxScope) -> Unit {
  @Composable override fun invoke(boxScope: BoxScope) {
    with(boxScope) {
      Resizable(
        size = size,
        edges = EnumSet.of(Edge.Bottom),
      ) {
        withModifier(Modifier.padding(vertical = 4.dp)) {
          InterlineContent(
            session = session,
            interlineEntity = interlineEntity,
            placeCollection = placeCollection,
            meta = meta,
            pluginScope = pluginScope,
            ideaActionContextCollector = treeActionContextCollector,
          )
        }
      }
      // Overlay that takes focus when the interline area is pressed
      Box(modifier = Modifier.matchParentSize(), propagateMinConstraints = true) {
        clickable(
          onClick = {
            if (focusState.value?.hasFocus != true) {
              focusRequester.requestFocus()
            }
          },
          propagate = Propagate.CONTINUE,
          trigger = ElementState.Pressed,
        ) {
          Spacer(modifier = Modifier.fillMaxSize())
        }
      }
    }
  }

}

/** Draws the places interline that showPlaces puts below a line of an editor: its collection's places. */
internal fun ContributionScope.placesInterlineView() {
  entityInterlineRenderer(PlaceCollectionInterlineEntity::class) { context, interline, meta ->
    val entity = interline.entity as PlaceCollectionInterlineEntity
    if (entity.exists()) context.composeContent {
      InterlineContent(entity.placeCollection.session, entity, entity.placeCollection, meta, getCurrent(LocalPluginScope),
                       androidx.compose.runtime.remember { ActionContextCollector() })
    }
  }
}
