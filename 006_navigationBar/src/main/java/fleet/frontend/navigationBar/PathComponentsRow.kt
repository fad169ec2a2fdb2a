/*
 * Draws the last bar item after the path components, behind a separator, with a closeable popup
 * that holds the structure view. Its index is pathComponents.size, one past the last component.
 * Its popup is open only when the shared cell's index equals activeIdx and activeIdx equals that
 * index, with a type other than None. Clicking the item writes this index with the Tree type, and
 * closing resets the type to None.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.frontend.ui.editor.EditorStatusBarData
import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.ui.components.PopupDirection
import noria.ui.components.PopupPlace
import noria.ui.components.PopupPosition
import noria.ui.components.withCloseablePopup
import noria.ui.withModifier

internal class PathComponentsRow(
  private val pathComponents: List<String>,
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  private val activeIdx: Int?,
  private val preferredWidth: Dp,
  private val maxHeight: Dp,
  private val data: State<EditorStatusBarData?>,
  private val fileAddress: FileAddress,
  private val requestEditorFocus: () -> Unit,
  private val name: String
) : (RowScope) -> Unit {
  override fun invoke(scope: RowScope) {
    with(scope) {
      // Index just past the last path component
      val idx = pathComponents.size
      pathSeparator()
      (this as NoriaContext).withModifier(Modifier.padding(horizontal = 6.dp)) {
        // The getter and setter bridge the shared cell to the Boolean the popup needs. For
        // example, with three components the popup shows only when activeIdx is 3.
        val shownState = state(
          { activeIdx == idx && popupState.value.second != NavigationBarPopupType.None },
          { shown: Boolean -> if (!shown) popupState.value = activeIdx to NavigationBarPopupType.None }
        )
        // The popup opens above the item and is laid out left to right.
        val position = PopupPosition(place = PopupPlace.Top, direction = PopupDirection.LeftToRight)
        withCloseablePopup(
          shownState,
          { structurePopup(preferredWidth, maxHeight, data, fileAddress, requestEditorFocus) },
          position,
          false
        ) {
          navigationBarItem(name) { popupState.value = idx to NavigationBarPopupType.Tree }
        }
      }
    }
  }
}
