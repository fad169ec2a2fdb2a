/*
 * Renders the editor's navigation bar as a row of status-bar height that shows the file's path
 * components and the syntax node at the caret. It reads the caret node and file address from the
 * status data. It uses the relative path components when they resolve and falls back to the
 * absolute ones. One shared popup cell, holding an item index and a popup type, feeds both the
 * row's context actions and its content, so keyboard actions and clicks act on the same popup.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.fs.relativePath
import fleet.compose.foundation.overrideContextActions
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.editor.statusBarHeight
import noria.NoriaContext
import noria.memo
import noria.state

internal class NavigationBarBoundary(
  private val data: State<EditorStatusBarData>,
  private val requestEditorFocus: () -> Unit,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    with(context) {
      // The named syntax node at the primary caret (null when none) and the editor's file address.
      val (namedParentAstNodeWithAspect, fileAddress) = memo(AspectAndAddressLookup(data))

      // Nothing is drawn while the editor has no file address, and the popup cell below is not
      // created either.
      if (fileAddress == null) return

      val relativePathComponents = memo {
        relativePath(fileAddress)?.components
      }
      val absolutePathComponents = fileAddress.path.components
      val pathComponents = relativePathComponents ?: absolutePathComponents

      // True when the absolute components are shown, or when the relative ones are equal to them,
      // so an absolute path gets a leading separator.
      val showLeadingSeparator = pathComponents == absolutePathComponents

      // Starts with no item chosen and no popup open.
      val popupState =
        state<Pair<Int?, NavigationBarPopupType>> { null to NavigationBarPopupType.None }

      Row(Modifier
            .height(statusBarHeight)
            .padding(horizontal = 6.dp)
            .overrideContextActions(
              navigationBarContextActions(
                pathComponents.size,
                namedParentAstNodeWithAspect,
                popupState,
                requestEditorFocus
              )
            ),
          verticalAlignment = Alignment.CenterVertically) {
        NavigationBarLambda(showLeadingSeparator, popupState, pathComponents,
                                namedParentAstNodeWithAspect, fileAddress, data, requestEditorFocus)(this)
      }
    }
  }
}
