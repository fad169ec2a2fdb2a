/*
 * Builds the EditorData for a changed file's preview. It asks editorData for the file's editor
 * entity with the current theme and the preview settings, then adjusts the result's meta and
 * settings. A file that sets a custom line-number renderer must also set its width.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import fleet.compose.theme.getTheme
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.ui.editor.EditorSettingsKey
import fleet.frontend.ui.editor.editorData
import fleet.frontend.ui.editor.previewEditorSettings

import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverRenderer
import noria.ui.components.editor.LineAreaCharsWidth
import noria.ui.components.editor.LineNumberRendererKey
import noria.ui.components.editor.PaintCurrentLine

internal class EditorDataCell(
  private val fileInfo: ChangedFile,
) : @Composable (NoriaContext) -> EditorData {
  @Composable override fun invoke(context: NoriaContext): EditorData {
    val data: EditorData = context.editorData(
      fileInfo.editorEntity,
      context.getTheme(),
      previewEditorSettings
    )
    // A custom line number renderer replaces the default one and disables current line painting
    val withLineNumbers = if (fileInfo.lineNumberCustomRenderer != null) {
      // lineNumberCustomWidth is asserted with !!, so a file that sets a renderer but leaves the
      // width null throws here.
      data.copy(
        meta = data.meta
          .assoc(PaintCurrentLine, false)
          .assoc(LineNumberRendererKey, fileInfo.lineNumberCustomRenderer)
          .assoc(LineAreaCharsWidth, fileInfo.lineNumberCustomWidth!!),
      )
    }
    else {
      data
    }
    // Both branches end here. The gutter hover renderer is removed and breakpoints are hidden.
    // Settings are read from data, which is safe because the custom branch copies only meta.
    return withLineNumbers
      .copy(
        meta = withLineNumbers.meta.dissoc(GutterHoverRenderer),
        settings = data.settings.assoc(EditorSettingsKey(EditorRenderingSettingsKeys.showBreakpoints), false)
      )
  }
}
