package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noria.NoriaContext

/**
 * Delegates rendering to content and passes the context through unchanged.
 */
internal class CenteredEditorView(private val content: (NoriaContext) -> Unit) : (NoriaContext) -> Unit {
  override fun invoke(centeredEditorView: NoriaContext) {
    content(centeredEditorView)
  }
}

/** The widest a centered editor gets; the rest of the width stays empty on both sides. */
private val CENTERED_EDITOR_MAX_WIDTH = 1000.dp

/**
 * Draws [content] centered horizontally at a bounded width when [centered], else across the whole width.
 */
@Composable
fun NoriaContext.centeredEditorView(centered: Boolean, content: @Composable NoriaContext.() -> Unit) {
  if (centered) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
      Box(Modifier.widthIn(max = CENTERED_EDITOR_MAX_WIDTH)) {
        content()
      }
    }
  }
  else {
    content()
  }
}
