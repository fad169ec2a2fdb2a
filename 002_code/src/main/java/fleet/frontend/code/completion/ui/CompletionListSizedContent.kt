/*
 * Renders the completion list in a popup through listView. The modifier carries the list model as
 * test data under CompletionListViewKeys.model, plus a focus requester that can move focus into
 * the list. The height cap depends only on whether the resize state's height is null, so once a
 * height is stored the list takes whatever size it is offered. The list is always drawn as
 * focused.
 */
package fleet.frontend.code.completion.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp

import fleet.compose.theme.testData
import fleet.compose.theme.layout.ProposedSize
import fleet.frontend.code.completion.AdjustedCompletionItem

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.list.ListModel
import noria.ui.components.list.listView

internal class CompletionListSizedContent(
  private val listModel: ListModel<AdjustedCompletionItem>,
  private val resizeState: StateCell<ProposedSize>,
  private val innerRetainingFocusRequester: FocusRequester,
  private val maxIntrinsicListHeight: Dp,
) : (NoriaContext) -> Unit {
  override fun invoke(withPopup: NoriaContext) {
    Modifier.testData(CompletionListViewKeys.model, listModel).let { model ->
      // Limit the height only while the popup has not been resized by the user
      if (withPopup.read(resizeState).height == null) model.heightIn(max = maxIntrinsicListHeight) else model
    }.let { modifier ->
      withPopup.listView(
        listModel,
        modifier.focusRequester(innerRetainingFocusRequester),
        isFocused = true,
      )
    }
  }
}
