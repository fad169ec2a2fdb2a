/*
 * Closes the current preview by taking the view entity from the second slot of the shared preview
 * state and asking the plugin scope to delete it.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.MutableState
import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.PluginScope

internal class ListWithPreviewClosePreview(
  private val previewState: MutableState<Pair<Any?, ViewEntity<*>?>>,
  private val pluginScope: PluginScope,
) : () -> Unit {
  override fun invoke() {
    // Nothing is scheduled when no preview entity is set or the entity no longer exists.
    previewState.value.second?.let { viewEntity -> viewEntity.takeIfExists() }?.let { viewEntity1 ->
      pluginScope.changeAsync(
        ListWithPreviewDeleteEntity(viewEntity1)
      )
    }
  }
}
