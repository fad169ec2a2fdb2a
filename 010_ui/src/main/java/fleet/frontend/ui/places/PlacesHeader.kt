package fleet.frontend.ui.places

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.intellij.openapi.util.text.Strings
import fleet.common.places.PlaceCollectionEntity
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.places.PlacesTreeNode
import fleet.util.capitalizeWithCurrentLocale
import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.tree.TreeModel

/**
 * The header of a place collection's column (whose scope renders as a context too): "Searching for" while the
 * collection's session still searches, else what it holds ("Usages of"), then its [action], on one line. The tree of the places
 * ([treeModel], its focus requester, action context and speed search) is drawn below it by the column.
 */
internal fun ColumnScope.PlacesHeader(
  @Suppress("UNUSED_PARAMETER") treeModel: TreeModel<PlacesTreeNode>,
  @Suppress("UNUSED_PARAMETER") treeFocusRequester: FocusRequester,
  @Suppress("UNUSED_PARAMETER") treeActionContextCollector: ActionContextCollector,
  places: PlaceCollectionEntity,
  @Suppress("UNUSED_PARAMETER") search: SpeedSearchOptions.Custom,
  action: () -> Unit,
) {
  val session = places.session
  val title = if (session.inflight > session.finished) "Searching for"
              else "${Strings.pluralize(capitalizeWithCurrentLocale(places.subject))} of"
  this.Row {
    UiText(text = title, style = TextStyleKeys.defaultSemiBold, modifier = Modifier.weight(1f))
    action()
  }
}

/** The action of a place collection's header, in its column: the button that opens the collection in a tab. */
internal fun placeCollectionHeaderAction(columnScope: ColumnScope) {
  val context = columnScope as NoriaContext
  context.GhostButton(IconKeys.openInTab, modifier = Modifier.tooltip("Open in Tab", CommonTrigger.OpenInTab)) {
    context.performAction(CommonTrigger.OpenInTab)
  }
}
