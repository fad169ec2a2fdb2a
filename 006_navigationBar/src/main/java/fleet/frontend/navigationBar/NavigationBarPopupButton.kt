/*
 * Shows one navigation bar entry as a status-bar-styled button that, when clicked, opens the Tree
 * popup for this entry's index through the shared popup state cell.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.Button
import fleet.frontend.ui.editor.statusBarButtonStyle
import noria.NoriaContext
import noria.StateCell

internal class NavigationBarPopupButton(
  private val name: String,
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  private val idx: Int,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(noria: NoriaContext) {
    val buttonStyle = noria.statusBarButtonStyle()

    // Only the first line of a multi-line name is shown, e.g. "Foo\nBar" gives "Foo".
    val title = name.substringBefore('\n')
    noria.Button(text = title, style = buttonStyle, onClick = {
      popupState.update {
        idx to NavigationBarPopupType.Tree
      }
    })
  }
}
