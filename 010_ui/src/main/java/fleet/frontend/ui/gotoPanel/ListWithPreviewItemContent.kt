/*
 * Composable renderer for one entry's preview pane. It reads the goto panel style from a
 * composition local, picks a modifier for that style, and draws a Box. The Box content is a
 * ListWithPreviewPreviewBoxContent built from the item, the preview entity, the shared preview
 * state and the plugin scope.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import fleet.frontend.GotoPanelStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext

internal class ListWithPreviewItemContent(
  private val previewState: MutableState<Pair<Any?, ViewEntity<*>?>>,
  private val pluginScope: PluginScope,
) : @Composable (NoriaContext, Any?, ViewEntity<*>?) -> Unit {
  @Composable
  override fun invoke(inner: NoriaContext, item: Any?, preview: ViewEntity<*>?) {
    val gotoPanelStyle = IslandsLayoutKeys.gotoPanelStyleKey.current
    // The Old style adds no decoration. The New style insets the preview by 8 dp on the start, end
    // and bottom and clips it to 4 dp rounded corners.
    val previewModifier = when (gotoPanelStyle) {
      GotoPanelStyle.Old -> {
        Modifier
      }
      GotoPanelStyle.New -> {
        Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
          .clip(RoundedCornerShape(4.dp))
      }
    }
    // The same four values go into the closure's argument array and into the content constructor,
    // so both must be changed together.
    inner.Box(modifier = previewModifier, content = noria.impl.Runtime.closure(*arrayOf(item, previewState, pluginScope, preview) as Array<out Any?>, content = ListWithPreviewPreviewBoxContent(item = item, previewState = previewState, pluginScope = pluginScope, preview = preview)))
  }
}
