/*
 * Renders one clickable segment of the navigation bar, with a path tooltip and a closeable popup
 * anchored to it. Every segment shares popupState, a pair of segment index and popup type. The
 * press handler is given that cell and this segment's idx. The popup's visibility is read back
 * from the pair together with activeIdx and idx. Hiding the popup goes through the state setter,
 * which updates the same cell with ResetActiveIndex, so the row and the popup are driven by one
 * shared value.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.api.FileAddress
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.modifiers.clickable
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.withPathTooltip

import kotlin.Pair

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.state
import noria.ui.components.PopupDirection
import noria.ui.components.PopupPlace
import noria.ui.components.PopupPosition
import noria.ui.components.withCloseablePopup
import noria.ui.withModifier

/**
 * The opt-in is needed because onPointerEvent is an experimental Compose UI API. fileAddrAtIndex
 * is the file this segment stands for, while fileAddress is passed on separately to the popup
 * body.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal fun RowScope.NavigationBarRowContent(
  data: State<EditorStatusBarData>,
  fileAddrAtIndex: FileAddress,
  actionContextCollector: ActionContextCollector,
  idx: Int,
  activeIdx: Int?,
  popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  menuType: NavigationBarPopupType,
  preferredWidth: Dp,
  maxHeight: Dp,
  requestEditorFocus: () -> Unit,
  fileAddress: FileAddress,
  component: String,
) {
  (this as NoriaContext).withPathTooltip(file = fileAddrAtIndex) {
    // Both handlers come before padding, so the padded area also reacts. A click shows this
    // segment's file in the files view; a secondary press opens its context menu.
    withModifier(Modifier
                   .clickable(ShowInFilesClick(actionContextCollector, fileAddrAtIndex))
                   .onPointerEvent(PointerEventType.Press, onEvent = {
                     SecondaryPressHandler(popupState, idx)(this, it)
                   })
                   .padding(horizontal = 6.dp)) {
      // The setter receives an update function; the popup is hidden when it maps `true` to `false`
      val popupShownState = state({ NavigationBarShownState(popupState, activeIdx, idx)(ReadScope.empty) }, { transform ->
        if (!transform(true)) {
          // Closing keeps the index and sets the type to None, if the popup still belongs to activeIdx.
          popupState.update(ResetActiveIndex(activeIdx))
        }
      })
      // The popup opens above the segment and is laid out left to right. Its placement and its
      // content both receive popupState, so they see the same index and type as the row.
      withCloseablePopup(popupShownState,
                         {
                           // The caller's menuType and the size limits go only to the placement,
                           // not to the popup body below.
                           fleetPopupPlacement(
                             file = fileAddrAtIndex,
                             popupType = menuType,
                             preferredWidth = preferredWidth,
                             maxHeight = maxHeight,
                             data = data,
                             requestEditorFocus = requestEditorFocus,
                             popupState = popupState,
                           )
                         },
                         PopupPosition(place = PopupPlace.Top, direction = PopupDirection.LeftToRight),
                         false,
                         true) {
        // The body gets this segment's idx and gets fileAddress as requestFocus, rather than
        // fileAddrAtIndex.
        fleetPopup(
          idx = idx,
          fileAddrAtIndex = fileAddrAtIndex,
          requestFocus = fileAddress,
          component = component,
          popupState = popupState
        )
      }
    }
  }
}
