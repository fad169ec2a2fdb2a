/*
 * Fills the preview Box. It chooses a corner shape from the goto panel style, wraps a
 * ListWithPreviewEditorContent closure built from the item, preview entity, preview state and
 * plugin scope, and renders it inside a confirmation-protected focusable labelled "Editor". All of
 * this runs between paired enterScope and exitScope calls on the same context.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import fleet.frontend.GotoPanelStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.components.confirmationProtectedFocusable
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext

internal class ListWithPreviewPreviewBoxContent(
  private val item: Any?,
  private val previewState: MutableState<Pair<Any?, ViewEntity<*>?>>,
  private val pluginScope: PluginScope,
  private val preview: ViewEntity<*>?,
) : (BoxScope) -> Unit {
  override fun invoke(boxScope: BoxScope) {
    val gotoPanelStyle = IslandsLayoutKeys.gotoPanelStyleKey.current
    // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart. The Old style
    // therefore rounds only the top-start and bottom-end corners by 8 dp. The New style rounds all
    // four corners by 4 dp.
    val protectedShape = when (gotoPanelStyle) {
      GotoPanelStyle.Old -> {
        RoundedCornerShape(8.dp, 0.dp, 8.dp, 0.dp)
      }
      GotoPanelStyle.New -> {
        RoundedCornerShape(4.dp)
      }
    }
    // The BoxScope is cast to NoriaContext here. A scope of any other type throws
    // ClassCastException.
    noria.impl.Runtime.enterScope(boxScope as NoriaContext, 935)
    val editorContent = noria.impl.Runtime.closure(*arrayOf(item, previewState, pluginScope, preview) as Array<out Any?>, content = ListWithPreviewEditorContent(item = item, preview = preview, previewState = previewState, pluginScope = pluginScope))
    (boxScope as NoriaContext).confirmationProtectedFocusable("Editor", protectedShape) { editorContent(it) }
    noria.impl.Runtime.exitScope(boxScope as NoriaContext)
  }
}
