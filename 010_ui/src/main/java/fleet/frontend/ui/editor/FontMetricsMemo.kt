/*
 * Chooses the editor's monospaced font metrics through the Noria context: grid-aligned when the
 * editor meta contains AlignSymbolsByGrid, paragraph-based otherwise.
 */
package fleet.frontend.ui.editor

import kotlin.jvm.functions.Function1
import noria.NoriaContext
import noria.ui.components.editor.AlignSymbolsByGrid
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.gridAlignedMonospacedEditorFontMetrics
import noria.ui.components.editor.paragraphMonospacedEditorFontMetrics

internal class FontMetricsMemo(private val editorData: EditorData) : Function1<NoriaContext, MonospacedFontMetrics> {
  override fun invoke(memo: NoriaContext): MonospacedFontMetrics =
    if (AlignSymbolsByGrid in editorData.meta) {
      memo.gridAlignedMonospacedEditorFontMetrics()
    }
    else {
      memo.paragraphMonospacedEditorFontMetrics()
    }
}
