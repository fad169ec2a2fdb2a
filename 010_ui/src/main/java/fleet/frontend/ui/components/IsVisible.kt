/*
 * Draws content and, when a callback is given, lays a full-size culling overlay on top whose
 * placement block reports true once when its remembered cell is created and false when that cell
 * is destroyed.
 */
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.compose.runtime.rememberCell
import kotlin.math.max
import noria.NoriaContext
import noria.onDestroy

@Composable
fun NoriaContext.isVisible(
  onVisibilityChange: ((Boolean) -> Unit)?,
  paddingBottom: Dp = 0.dp,
  content: @Composable NoriaContext.() -> Unit,
) {
  Box(propagateMinConstraints = true) {
    content()

    if (onVisibilityChange != null) {
      Box(Modifier.matchParentSize(), propagateMinConstraints = true) {
        (CullingLayout { constraints ->
          val width = constraints.maxWidth
          // the bottom padding is left out of the area that is watched for visibility
          val height = max(constraints.minHeight, constraints.maxHeight - paddingBottom.roundToPx())
          layout(width, height) {
            // The cell keeps the true call from repeating on each layout pass.
            rememberCell {
              onVisibilityChange(true)
              onDestroy {
                onVisibilityChange(false)
              }
            }
          }
        })
      }
    }
  }
}
