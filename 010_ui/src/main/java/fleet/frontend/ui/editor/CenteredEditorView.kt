package fleet.frontend.ui.editor

import noria.NoriaContext

/**
 * Delegates rendering to content and passes the context through unchanged.
 */
internal class CenteredEditorView(private val content: (NoriaContext) -> Unit) : (NoriaContext) -> Unit {
  override fun invoke(centeredEditorView: NoriaContext) {
    content(centeredEditorView)
  }
}
