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
import fleet.frontend.places.placesInterlineHeight
import fleet.frontend.editor.layout
import fleet.kernel.change
import fleet.frontend.ui.db.dbCell
import kotlinx.coroutines.launch
import andel.lines.LineBasedHeight
import androidx.compose.ui.layout.layout
import noria.ui.components.editor.paragraphMonospacedEditorFontMetrics
import kotlin.math.abs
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

/**
 * Draws the places interline that showPlaces puts below a line of an editor: its collection's places, in as many of the
 * editor's lines as they take, at most the height a places interline is given (which a longer list fills).
 */
internal fun ContributionScope.placesInterlineView() {
  entityInterlineRenderer(PlaceCollectionInterlineEntity::class) { context, interline, meta ->
    val entity = interline.entity as PlaceCollectionInterlineEntity
    if (entity.exists()) context.composeContent {
      val pluginScope = getCurrent(LocalPluginScope)
      val lines = entity.lineBasedHeight.toRatio()
      val lineHeight = paragraphMonospacedEditorFontMetrics().effectiveLineHeight
      // A drag of its bottom edge gives it, and the places interlines shown later, the height dragged to (in whole lines).
      val size = dbCell(InterlineProposedSize(entity, lineHeight.value), InterlineSizeChanged(lineHeight.value, entity, interline))
      Resizable(size = size, edges = EnumSet.of(Edge.Bottom)) { composeContent {
        Box(Modifier.layout { measurable, constraints ->
          val content = measurable.measure(constraints)
          if (constraints.hasBoundedHeight) {
            // A pixel more than the content, so that the room rounded to pixels still holds it.
            // At most the height given now (a drag of the bottom edge gives another).
            val fit = if (content.height < constraints.maxHeight) (content.height + 1) / lineHeight.toPx() else placesInterlineHeight().toFloat()
            if (abs(fit - lines) > 0.01f) pluginScope.launch { change { if (entity.exists()) entity.resize(fit) } }
          }
          layout(content.width, content.height) { content.place(0, 0) }
        }) {
          InterlineContent(entity.placeCollection.session, entity, entity.placeCollection, meta, pluginScope,
                           androidx.compose.runtime.remember { ActionContextCollector() })
        }
      } }
    }
  }
}

/** Makes this interline [lines] high in its editor's layout: taken out and put back, its lines are laid out anew. */
private fun PlaceCollectionInterlineEntity.resize(lines: Float) {
  val layout = editor.layout ?: return
  if (abs(lineBasedHeight.toRatio() - lines) <= 0.01f) return
  val interval = layout.editorMarkup.interlines.findById(interlineId) ?: return
  layout.removeInterline(interlineId, temporary = true)
  lineBasedHeight = LineBasedHeight(lines)
  layout.addInterlines(listOf(interval))
}
