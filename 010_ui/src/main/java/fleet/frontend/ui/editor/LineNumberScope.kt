/*
 * Bundles the inputs for drawing one line number into a composable callback. Invoking it passes
 * the per-character TextLines, the text, the baseline, the area width and the color unchanged to
 * LineNumber.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import noria.NoriaContext
import org.jetbrains.skia.TextLine

internal class LineNumberText(
  private val digits: Map<Char, TextLine>,
  private val lineNumberText: String,
  private val digitBaseline: Int,
  private val lineNumberAreaWidth: Int,
  private val gutterSide: GutterSide?,
  private val lineNumberColor: Color,
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(noriaContext: NoriaContext) {
    with(noriaContext) {
      // gutterSide must be set before invoke, because a null side throws here.
      LineNumber(
        digits,
        lineNumberText,
        digitBaseline,
        lineNumberAreaWidth,
        gutterSide!!,
        lineNumberColor,
      )
    }
  }

}
