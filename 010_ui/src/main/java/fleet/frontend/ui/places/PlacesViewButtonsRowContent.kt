/*
 * Draws two ghost buttons in a places view row, separated by a 4 dp spacer. One button moves the
 * place collection into a tab, and the other deletes the collection. Each click launches a saga in
 * the plugin scope instead of doing the work in the click handler itself.
 */
package fleet.frontend.ui.places

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.common.places.PlaceCollectionEntity
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.modifiers.tooltip
import fleet.frontend.icons.IconKeys
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.model.CommonTrigger

internal class PlacesViewButtonsRowContent(private val pluginScope: PluginScope, private val placeCollectionInterlineEntity: PlaceCollectionInterlineEntity, private val placeCollection: PlaceCollectionEntity) : (RowScope) -> Unit {
    override fun invoke(row: RowScope) {
      // The row scope is cast to a Noria context because GhostButton and Spacer are called on that
      // context, so a row of any other type would fail the cast.
      val context = row as NoriaContext
      val icon = IconKeys.openInTab
      val target = CommonTrigger.OpenInTab
      context.GhostButton(icon,
                  modifier = Modifier.tooltip(
                    "Open in Tab",
                    target)) {
                    pluginScope.saga {
                      placeCollectionInterlineEntity.moveToTab(placeCollection, true)
                    }
      }
      context.Spacer(Modifier.width(4.dp))
      val closeIcon = IconKeys.close
      val closeTarget = CommonTrigger.Cancel
      context.GhostButton(closeIcon,
                  modifier = Modifier.tooltip(
                    "Close",
                    closeTarget)) {
                    pluginScope.saga {
                      change {
                        // The existence check runs in the same change as the delete, so a click
                        // that arrives after the interline entity has been removed does nothing.
                        if (placeCollectionInterlineEntity.exists()) {
                          delete(placeCollection)
                        }
                      }
                    }
      }
    }
}
