/*
 * Renders one test tree node as an invokable taking the Noria context, tree path and item options.
 * It keeps a per-item menu origin state and action context collector, installs the collector as a
 * modifier, adds an open-context-menu action when the item is the cursor, and passes all of it to
 * ImplTreeItemContent.
 */
package fleet.frontend.run.impl.test.view

import androidx.compose.ui.Modifier
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.test.TestNodeEntity
import fleet.compose.foundation.contextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import noria.NoriaContext
import noria.model.buildAction
import noria.model.components.TreePath
import noria.remember
import noria.state
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts
import noria.ui.withModifier

internal class ToTreeItemContent(
  private val entity: TestNodeEntity,
  private val children: List<TreeItem<EntityWithOutput>>
) : Function3<NoriaContext, TreePath, TreeItemOpts, Unit> {
  override fun invoke(ctx: NoriaContext, path: TreePath, opts: TreeItemOpts): Unit {
    // Starts as null; this one state object goes to both the open action and the content, so both
    // work on the same value.
    val menuOriginState = ctx.state<Any?> { null }
    // Kept across recompositions, so the modifier and the content share one collector.
    val actionContextCollector = ctx.remember {
      ActionContextCollector()
    }
    // Context menu action is only offered for the item under the cursor
    ctx.withModifier(Modifier.actionContextCollector(actionContextCollector).let {
      if(opts.isCursor) {
        it.contextActions(
          buildAction(TestTreeActionIds.Open.id, "Open Context Menu") {
            OpenContextMenuAction(menuOriginState).execute(this)
          }
        )
      }
      else {
        it
      }
    }) {
      // Runs inside the modifier scope, so the content gets the collector and any context action.
      ImplTreeItemContent(menuOriginState, actionContextCollector, entity, path, opts, children)(this)
    }
  }
}
