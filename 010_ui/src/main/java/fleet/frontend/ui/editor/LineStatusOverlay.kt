/*
 * Overlay content that draws a line's status indicator in a box placed by LineExtensionAlignment,
 * using the extension width and the line top. Equal min and max bounds fix the box at exactly
 * lineStatusWidth by lineHeight. Its body is LineStatusBoxContent, wrapped by Runtime.closure
 * together with the line extender.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.ui.Modifier
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.overlay.OverlayScope
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.MonospacedFontMetrics

internal class LineStatusOverlay(
  val cullingLayout: CullingLayoutMeasureScope,
  val lineStatusWidth: Int,
  val lineHeight: Int,
  val lineExtender: GutterExtender.ForLine?,
  val extensionWidth: Int,
  val visibleLine: Line,
  val fontMetrics: MonospacedFontMetrics,
) : @Composable (OverlayScope) -> Unit {

  @Composable
  override fun invoke(overlay: OverlayScope) {
    // The cast throws if the overlay scope is not also a NoriaContext, which the Box call needs.
    val context = overlay as NoriaContext
    val modifier = with(overlay) {
      Modifier.align(LineExtensionAlignment(extensionWidth, cullingLayout, visibleLine, fontMetrics))
    }
    val dp = with(cullingLayout) { lineStatusWidth.toDp() }
    val dp1 = with(cullingLayout) { lineHeight.toDp() }
    val dp2 = with(cullingLayout) { lineStatusWidth.toDp() }
    val dp3 = with(cullingLayout) { lineHeight.toDp() }
    val boxContent = Runtime.closure(arrayOf<Any?>(lineExtender), (LineStatusBoxContent(lineExtender)))
    val composable: @Composable NoriaBoxScope.() -> Unit = { boxContent(this) }
    // propagateMinConstraints passes the fixed minimum size down, so the status content fills the
    // whole box.
    context.Box(modifier.sizeIn(minWidth = dp, minHeight = dp1, maxWidth = dp2, maxHeight = dp3), propagateMinConstraints = true, content = composable)
  }
}
