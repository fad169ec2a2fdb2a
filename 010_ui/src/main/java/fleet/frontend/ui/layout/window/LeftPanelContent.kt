/*
 * Wraps the left panel's content and adds bottom padding of islandSplitterWidth, but only when
 * panelsPreserveSplitterKey is true.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import fleet.frontend.IslandsLayoutKeys
import noria.NoriaContext
import noria.ui.components.split.SplitModel
import noria.ui.withModifier

@Composable
internal fun NoriaContext.LeftPanelContent(
    left: NoriaContext.(leftPanelSplitModel: SplitModel) -> Unit,
    leftSplitModel: SplitModel
) {
  // If the key is false, a plain Modifier is used and the content gets no padding.
  val paddingBottom = if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) Modifier.padding(bottom = islandSplitterWidth) else Modifier
  withModifier(paddingBottom) {
    left(leftSplitModel)
  }
}
