/*
 * Box content that renders the line extender's lineStatus composable in the given box scope.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.BoxScope

internal class LineStatusBoxContent(
  val lineExtender: GutterExtender.ForLine?,
) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(scope: NoriaBoxScope) {
    // The extender and its lineStatus must both be non-null, or the !! throws.
    val lineStatus = lineExtender!!.lineStatus!!
    lineStatus.invoke(scope)
  }
}
