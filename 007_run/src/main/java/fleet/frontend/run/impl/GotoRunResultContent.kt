/*
 * Renders a go-to-run result as a selectable list inside an overlay host, with a Debug context
 * action added to the column. The Debug action confirms again with true stored under debugDataKey
 * in the action context. The list's confirm handler reads that flag and either sets a show-more
 * item's state or closes the dialog and runs the chosen item, in debug mode if asked. Each
 * Runtime.enterScope call here is paired with a later exitScope in nested order, so adding or
 * moving one means moving its pair too.
 */
package fleet.frontend.run.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.run.api.DebugAvailability
import fleet.common.run.impl.debugAvailability
import fleet.compose.foundation.contextActions
import fleet.compose.theme.overlay.OverlayHost
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.frontend.ui.gotoPanel.GotoActionIds
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.gotoPanelListViewOptions
import fleet.frontend.ui.layout.closeDialogAction
import noria.NoriaContext
import noria.impl.Runtime
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.Action
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel

internal class GotoRunResultContent(
  private val result: GotoRunResult,
  private val focusScope: FocusTargetScope
) : Function1<NoriaContext, Unit> {
  override fun invoke(noriaContext: NoriaContext) {
    Runtime.enterScope(noriaContext, 65)
    // Confirming with the debug key set is what lets the list handler below pick debug mode; the
    // action is offered through the quick-fix trigger.
    noriaContext.Column(Modifier.padding(0.dp, 0.dp, 0.dp, 8.dp).contextActions(arrayOf(Action(GotoActionIds.DebugSelected.id, presentation = ActionPresentation("Debug"), triggers = setOf(CommonTrigger.QuickFixes)) { actionContext ->
      performAction(actionContext.put(debugDataKey, true), CommonTrigger.Confirm)
    })), fillMaxWidth = false) {
      val matcher: GotoMatcher = result.matcher
      Runtime.enterScope(this as NoriaContext, 64)
      (this as NoriaContext).OverlayHost(RunOverlayHostKey) {
        // the list state is kept per query
        noriaState?.enterScope(result.query)
        Runtime.enterScope(this, 60)
        val state = defaultListState()
        Runtime.exitScope(this)
        noriaState?.exitScope()
        // The list is built and shown in the focus scope's context, so the nested InnerList
        // belongs to that scope.
        Runtime.enterScope(focusScope as NoriaContext, 63)
        Runtime.enterScope(this, 62)
        Runtime.enterScope(this, 61)
        val list = buildItemList(result.filterNonExistent(), matcher)
        Runtime.exitScope(this)
        val model = listModel<GotoRunItem>(list, state, gotoPanelListViewOptions) { selectedItems ->
          val item: GotoRunItem? = selectedItems.singleOrNull()
          if (item != null) {
            // A show-more item only sets its state to true and leaves the dialog open.
            if (item is GotoRunItem.ShowMore) item.state.update { true } else if (item is Runnable) {
              // This is true only when the confirm came from the Debug action above.
              val debug: Boolean = actionContext.get(debugDataKey) == true
              if (debug) {
                // Debug needs a Good item whose entity type reports Available for its single
                // shared project root; otherwise the confirm does nothing and the dialog stays
                // open.
                val debugIsAvailable = item is GotoRunItem.Good && debugAvailability(item.entity.type, item.entity.singleSharedProjectRoot()) == DebugAvailability.Available
                if (!debugIsAvailable) return@listModel Propagate.STOP
              }
              // The dialog is closed before the item runs.
              performAction(actionContext, closeDialogAction)
              with(item) { run(debug) }
            } else throw IllegalStateException(("Confirmed a non-runnable GotoRunItem: " + item).toString())
          }
          return@listModel Propagate.STOP
        }
        Runtime.exitScope(this)
        focusScope.InnerList(model, nested = true)
        Runtime.exitScope(focusScope as NoriaContext)
      }
      Runtime.exitScope(this as NoriaContext)
    }
    Runtime.exitScope(noriaContext)
  }
}
