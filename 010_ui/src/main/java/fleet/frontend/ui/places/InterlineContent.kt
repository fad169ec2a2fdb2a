package fleet.frontend.ui.places

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import andel.editor.EditorFocusPlace
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.intellij.openapi.util.text.Strings
import com.jetbrains.rhizomedb.exists
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionSessionEntity
import fleet.common.util.rebase
import fleet.compose.theme.ActionContextCollector
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.frontend.editor.layout
import fleet.frontend.editor.ownerTab
import fleet.frontend.layout.window
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.frontend.places.PlacesTreeNode
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.util.capitalizeWithCurrentLocale
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.SimpleStateCell
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.model.components.TreeState
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeView
import noria.ui.components.editor.EditorData

/**
 * The places of [placeCollection] drawn between the editor's lines: a header with what they are and the buttons that
 * move them to a tab or close them ([PlacesViewButtonsRowContent]), while [session] still searches a line that says so,
 * then one line a place; clicking it, or Enter on it, navigates to the place.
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
  val subject = Strings.pluralize(placeCollection.subject)
  Column(Modifier.padding(horizontal = 8.dp)) {
    Row {
      UiText("${capitalizeWithCurrentLocale(subject)}: $targets", style = TextStyleKeys.defaultSemiBold, modifier = Modifier.weight(1f))
      PlacesViewButtonsRowContent(pluginScope, interlineEntity, placeCollection)(this)
    }
    if (session.inflight > session.finished) {
      UiText("Searching for $subject…")
    }
    // The places as the tree of their [Match] nodes: it takes the keys while the editor's focus is on this interline (as
    // it is when shown), the arrows move in it, Enter or a click goes to a place; Escape closes the interline. More places
    // than the interline holds scroll in it.
    val places = session.places.filter { it.exists() }
    if (session.inflight <= session.finished && places.isEmpty()) this@InterlineContent.Box(content = NothingFoundContent)
    val window = interlineEntity.editor.layout?.ownerTab()?.window()
    val model = TreeModel<PlacesTreeNode>(
      TreeItem(key = placeCollection, children = { places.map { Match(it).toTreeItem({ c, o -> itemCellColors(c, o) }) { _, _, _, _ -> } } }),
      remember { SimpleStateCell(TreeState()) }, TreeViewOptions(showRoot = false),
      onSelect = { items -> (items.singleOrNull()?.item as? Match)?.match?.let { pluginScope.saga { navigate(it.location.rebase(), ShowOpts(windowEntity = window)) } } },
    )
    val close = buildAction(ActionId("places/close-interline"), "Close") {
      shortcut(CommonTrigger.Cancel)
      callback { pluginScope.saga { change { if (placeCollection.exists()) delete(placeCollection) } } }
    }
    val focus = remember { FocusRequester() }
    val treeFocused = remember { mutableStateOf(false) }
    this@InterlineContent.treeView(model, Modifier.verticalScroll(rememberScrollState()).contextActions(close).focusRequester(focus).onFocusChanged { treeFocused.value = it.isFocused })
    val focused = ((interlineEntity.editor.layout?.editorFocusPlace as? EditorFocusPlace.Interline)?.interline as? EntityBasedInterline)?.entity == interlineEntity
    // Asked again until the tree has it: the tree may be drawn a frame later, and the focus that comes into the editor
    // from elsewhere lands on its text first.
    LaunchedEffect(focused) { if (focused) repeat(30) { if (treeFocused.value) return@LaunchedEffect; focus.requestFocus(); withFrameNanos {} } }
  }
}
