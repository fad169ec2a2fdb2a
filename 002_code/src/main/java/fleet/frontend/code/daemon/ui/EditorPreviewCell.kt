/*
 * Renders an editor preview with a height cap. It picks font metrics that match whether the editor
 * data asks for grid alignment, derives a maximum height from them and wraps EditorPreviewContent
 * in that limit.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noria.NoriaContext
import noria.memo
import noria.ui.withModifier
import noria.ui.components.editor.AlignSymbolsByGrid
import noria.ui.components.editor.EditorData

internal class EditorPreviewCell(
  private val maxEditorLineCount: Int,
  private val fileInfo: ChangedFile,
) : (NoriaContext, State<EditorData>) -> Unit {
  override fun invoke(
    context: NoriaContext,
    editorDataState: State<EditorData>,
  ) {
    val alignSymbolsByGrid = editorDataState.value.meta.contains(AlignSymbolsByGrid)
    val monospacedFontMetrics = context.memo(MonospacedFontMetricsProvider(
      alignSymbolsByGrid = alignSymbolsByGrid,
    ))

    // For example, 20.dp lines with maxEditorLineCount 10 give at most 212.dp. This is only an
    // upper bound, so shorter files stay shorter.
    val maxHeight = monospacedFontMetrics.effectiveLineHeight * maxEditorLineCount + 12.dp
    context.withModifier(Modifier.heightIn(max = maxHeight), EditorPreviewContent(
      fileInfo = fileInfo,
      editorDataState = editorDataState,
    ))
  }
}
