/*
 * Renders the variables tree in a focusable, full-width column whose focus place is read from, and
 * written back to, the debug session's layout entity. The binding is kept across recompositions by
 * remember; its getter reads the database directly, while its setter writes inside
 * pluginScope.changeAsync.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.debug.DebugSessionEntity
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.theme.ActionContextCollector
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.remember
import noria.ui.components.tree.TreeModel

internal class FocusBindingColumn(
  private val actionContextCollector: ActionContextCollector,
  private val model: TreeModel<Any>,
  private val debugSessionEntity: DebugSessionEntity,
  private val pluginScope: PluginScope,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    with(context) {
      // The watches focus place is kept in the layout entity of the debug session.
      val focusBinding = remember {
        FocusBinding(
          {
            // Falls back to Tree when the session no longer exists or has no layout entity.
            debugSessionEntity.takeIfExists()?.let { session ->
              lookupOne(DebugSessionLayoutEntity::session, session)
            }?.watchesFocusPlace
            ?: DebugViewWatchesFocusPlace.Tree
          },
          { newFocusState: DebugViewWatchesFocusPlace? ->
            pluginScope.changeAsync {
              // A null focus state is stored as Tree, and if the session was deleted before this
              // change runs, nothing is written.
              debugSessionEntity.takeIfExists()?.let { session ->
                lookupOne(DebugSessionLayoutEntity::session, session)
                  ?.watchesFocusPlace = newFocusState ?: DebugViewWatchesFocusPlace.Tree
              }
            }
          }
        )
      }

      Column(modifier = Modifier.focusBinding(focusBinding).fillMaxWidth(), focusable = true) {
        VariablesColumnContent(actionContextCollector, model)(this)
      }
    }
  }
}
