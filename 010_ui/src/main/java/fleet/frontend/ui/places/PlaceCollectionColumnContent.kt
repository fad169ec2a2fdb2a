/*
 * Renders a places column: a header built from the tree model, focus requester, action context and
 * search options, then a row naming the session's targets. The row shows an icon taken from the
 * first target, then each target's display name separated by commas. A name becomes a link that
 * navigates to its definition in the view's window when both a known location and a window exist;
 * otherwise it is plain text. An empty target list shows an ellipsis instead.
 */
package fleet.frontend.ui.places

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import fleet.api.Location
import fleet.common.places.PlaceCollectionEntity
import fleet.common.util.rebase
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.frontend.icons.icon
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.places.PlacesTreeNode
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.tree.TreeModel
import noria.ui.text.Link

internal class PlaceCollectionColumnContent(
    private val treeModel: TreeModel<PlacesTreeNode>,
    private val treeFocusRequester: FocusRequester,
    private val treeActionContextCollector: ActionContextCollector,
    private val places: PlaceCollectionEntity,
    private val search: SpeedSearchOptions.Custom,
    private val viewEntity: ViewEntity<*>,
    private val pluginScope: PluginScope,
) : (ColumnScope) -> Unit {
    override operator fun invoke(columnScope: ColumnScope) {
        // The header is laid out before the targets row, so it sits above it in the column.
        columnScope.PlacesHeader(
            treeModel,
            treeFocusRequester,
            treeActionContextCollector,
            places,
            search,
            { placeCollectionHeaderAction(columnScope) }
        )

        columnScope.Row {
            val session = places.session
            // Only the first target supplies the icon, so the value is null when there are no
            // targets or the first target has no icon.
            val icon = session.targets.firstOrNull()?.icon?.let { it.icon() }

            // A fixed 19dp indent comes before the icon or the names.
            Spacer(Modifier.width(19.dp))

            if (icon != null) {
                Icon(icon)
                Spacer(Modifier.width(4.dp))
            }

            if (session.targets.isNotEmpty()) {
                for ((i, target) in session.targets.withIndex()) {
                    // The separator goes before every target except the first, so targets A, B and
                    // C render as "A, B, C".
                    if (i > 0) {
                        UiText(text = ", ")
                    }

                    // The window is looked up once per target, and navigation needs both it and a
                    // definition location other than Unknown.
                    val window = viewEntity.window()
                    if (target.definitionLocation != Location.Unknown && window != null) {
                        Link(target.displayName) {
                            // The click rebases the location and then starts navigation as a saga
                            // in the plugin scope.
                            pluginScope.saga {
                                navigate(target.definitionLocation.rebase(), ShowOpts(window = window))
                            }
                        }
                    }
                    else {
                        UiText(text = target.displayName)
                    }
                }
            }
            else {
                UiText(text = "…")
            }
        }
    }


}
