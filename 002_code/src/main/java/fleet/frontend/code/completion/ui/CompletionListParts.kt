package fleet.frontend.code.completion.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import com.jetbrains.rhizomedb.exists

import fleet.common.smartMode.SmartModeState
import fleet.compose.theme.TestDataKeys
import fleet.compose.theme.layout.ProposedSize
import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionDocumentationPopup
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.setShowDocumentation
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope

import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.StateCell
import noria.model.FleetActionIds
import noria.model.PresenterScope
import noria.model.Propagate
import noria.model.Requirement
import noria.model.performAction
import noria.scope
import noria.ui.components.list.ListDataKeys
import noria.ui.components.list.ListModel
import noria.ui.events.HandlerScope

/** Test data of the completion list. */
object CompletionListViewKeys : TestDataKeys("code.completion.list") {
  val model = key<ListModel<AdjustedCompletionItem>>("model")
}

/** The link of the completion list's Smart Mode hint: turns Smart Mode on. */
internal fun NoriaContext.enableSmartMode() {
  actionContext.performAction(FleetActionIds.ToggleSmartMode.id)
}

/** The list's selection handler: any selection marks the list as having been selected in. */
internal fun HandlerScope.completionListModelSelection(selectionCell: StateCell<Boolean>) {
  CompletionListSelectionHandler(selectionCell)(this, emptyList())
}

/** The list's activation handler: inserts the item under the list's cursor. */
internal fun HandlerScope.completionListModelSummary(scope: PluginScope, entityInstance: CompletionSessionEntity): Propagate =
  CompletionListItemHandler(scope, entityInstance)(this, listOfNotNull(actionContext[ListDataKeys.targetItem] as? AdjustedCompletionItem))

/** The Smart Mode hint below the completion list's column. */
@Composable
internal fun ColumnScope.smartModeHint(smartModeState: SmartModeState) {
  scope(smartModeState) { smartModeHint(smartModeState) }
}

/** The documentation popup next to the completion list. */
internal fun NoriaContext.completionDocumentationContent(documentation: CompletionDocumentationPopup?) {
  DocumentationPopupContent(documentation)(this)
}

/** The completion list itself, in the popup, capped in height until the user resizes it. */
internal fun NoriaContext.completionPopupPlacement(
  listModel: ListModel<AdjustedCompletionItem>,
  resizeState: StateCell<ProposedSize>,
  rootFocusRequester: FocusRequester,
  maxIntrinsicListHeight: Dp,
) {
  CompletionListSizedContent(listModel, resizeState, rootFocusRequester, maxIntrinsicListHeight)(this)
}

/** Insert Selected Item: inserts the list item under the cursor, while the session lives. */
internal fun PresenterScope.insertItemDynamicPresenter(
  targetItem: Requirement<*>,
  completionState: CompletionSessionEntity,
  pluginScope: PluginScope,
  onFirstStageDone: suspend () -> Unit,
) {
  val item = getValue(targetItem) as? AdjustedCompletionItem
  if (item == null || !completionState.exists()) {
    hidden = true
    return
  }
  callback {
    pluginScope.launch { insertItem(completionState, item, this, onFirstStageDone) }
  }
}

/** Replace with Selected Item: replaces the identifier at the caret with the list item under the cursor. */
internal fun PresenterScope.replaceItemDynamicPresenter(
  targetItem: Requirement<*>,
  completionState: CompletionSessionEntity,
  pluginScope: PluginScope,
) {
  val item = getValue(targetItem) as? AdjustedCompletionItem
  if (item == null || !completionState.exists()) {
    hidden = true
    return
  }
  callback {
    pluginScope.launch { replaceItem(completionState, item, this) }
  }
}

/** Show Documentation: shows or hides the documentation of the selected item; the choice is kept for later sessions. */
internal fun PresenterScope.showDocumentationDynamic(completionState: CompletionSessionEntity) {
  if (!completionState.exists()) {
    hidden = true
    return
  }
  callback {
    coroutineScope.launch {
      val show = !completionState.showDocumentation
      change {
        if (completionState.exists()) completionState.showDocumentation = show
      }
      setShowDocumentation(show)
    }
  }
}
