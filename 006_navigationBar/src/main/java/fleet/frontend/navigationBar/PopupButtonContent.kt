/*
 * Renders one navigation-bar path component as a button in status-bar style. Clicking it writes
 * this component's index, paired with the Tree popup type, into the shared popup state cell, which
 * is what asks for a popup at that index.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.isWindows
import fleet.common.fs.fsService
import fleet.compose.theme.components.Button
import fleet.frontend.ui.editor.statusBarButtonStyle

import noria.NoriaContext
import noria.StateCell

internal class PopupButtonContent(
  private val idx: Int,
  private val fileAddrAtIndex: FileAddress,
  private val fileAddress: FileAddress,
  private val component: String,
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withCloseablePopup: NoriaContext) {
    // Outside Windows, a first component equal to the user home is shown as "~"
    val isHome = if (idx == 0 && !Os.local().isWindows) {
      // When fsService returns null, userHome is null too, so a non-null path never matches and
      // the name is kept.
      fileAddrAtIndex.path == fsService(fileAddress)?.userHome
    }
    else false
    val text = if (isHome) {
      "~"
    }
    else component
    val style = withCloseablePopup.statusBarButtonStyle()
    // The update replaces the whole pair, overwriting any earlier active index or popup type.
    withCloseablePopup.Button(text = text, style = style, onClick = {
      popupState.update { idx to NavigationBarPopupType.Tree }
    })
  }
}
