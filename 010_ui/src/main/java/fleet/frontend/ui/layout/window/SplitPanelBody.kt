/*
 * Renders a split panel as a split view whose divider position lives in a shared StateCell, and
 * wires focus so that a focus request by entity id shows that layout entity again. Focus specs are
 * resolved through FocusBindingEid for this panel. A non-null id schedules an asynchronous change
 * that shows the target in the panel's own window, or in the last focused window if the panel no
 * longer exists. Each pane's contents come from SplitViewContent for the same entity.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.takeIfExists

import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusData
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.show
import fleet.frontend.layout.window
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.StateCell
import noria.remember
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.splitView

internal class SplitPanelBody(
    private val splitPanelEntity: SplitPanelEntity,
    private val direction: SplitDirection,
    private val mainSplitsState: StateCell<SplitState>,
    private val pluginScope: PluginScope,
) : @Composable (NoriaContext) -> Unit {
  @Composable override operator fun invoke(entityRenderer: NoriaContext) {
    val focusBinding = entityRenderer.remember {
      FocusBinding(
          getFocusSpecForEntity = {
            FocusBindingEid(splitPanelEntity)(it)
          },
          requestFocusById = { id ->
            if (id != null) {
              // The show runs later inside changeAsync. Ids that do not resolve to a LayoutEntity
              // are silently dropped.
              pluginScope.changeAsync {
                (entity(id) as? LayoutEntity)?.let { target ->
                  // prefer the window of the split panel, if it still exists
                  val splitPanelWindow = splitPanelEntity.takeIfExists()?.window()
                  // If the panel entity has been removed, takeIfExists yields null and the
                  // fallback window is used instead.
                  val window = splitPanelWindow
                               ?: lastFocusedWindow()
                  target.show(
                      ShowOpts(
                          updatePersistentLocation = true,
                          window = window
                      )
                  )
                }
              }
            }
          }
      )
    }
    val viewOptions = entityRenderer.islandSplitViewOptions()
    // The same Ratio policy applies to the whole split, limiting how small either side can be
    // dragged.
    val minLength = StretchPolicy.Ratio(minLength = 0.1f)
    entityRenderer.splitView(
        direction = direction,
        minLength = minLength,
        options = viewOptions,
        state = mainSplitsState,
        modifier = Modifier
            .focusData(data = SplitPanelFocusData(splitPanelEntity))
            .focusBinding(focus = focusBinding),
    ) {
      // A fresh SplitViewContent bound to this panel renders every child, receiving the split
      // view's scope and the child.
      SplitViewContent(splitPanelEntity = splitPanelEntity)(this, it)
    }
  }
}
