package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import fleet.frontend.ui.editor.StickyLinesParams
import fleet.frontend.ui.editor.StickyLinesViewRenderer
import noria.NoriaContext

/** The sticky lines of an editor, drawn by [StickyLinesView] from what the editor view hands on. */
internal interface StickyLinesViewRendererImpl : StickyLinesViewRenderer {
  @Composable
  override fun NoriaContext.render(params: StickyLinesParams) {
    StickyLinesView(params.focusState,
                    params.editorViewport,
                    params.editorData,
                    params.editorModel,
                    params.gutterSize,
                    params.maxCount,
                    params.extraScroll)
  }
}
