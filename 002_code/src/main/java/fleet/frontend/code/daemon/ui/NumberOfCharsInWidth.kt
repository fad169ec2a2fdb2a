/*
 * Computes how many monospaced editor characters fit across the problems view: its width divided
 * by the font's character width, rounded to the nearest integer.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.ui.editor.problemsViewWidth
import noria.NoriaContext
import noria.ui.components.editor.paragraphMonospacedEditorFontMetrics
import kotlin.math.roundToInt

internal object NumberOfCharsInWidth : (NoriaContext) -> Int {
  override fun invoke(some: NoriaContext): Int {
    val metrics = some.paragraphMonospacedEditorFontMetrics()
    return (problemsViewWidth / metrics.charWidth).roundToInt()
  }
}
