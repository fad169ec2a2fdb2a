package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import fleet.compose.foundation.autoFocus
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity

internal class ReplaceRowContent(
    private val session: TextSearchSessionEntity,
    private val editor: State<TextSearchEditor>,
) : @Composable (RowScope) -> Unit {
  // The row is drawn from a rendering context, so its scope is one: the controls render into it.
  @Composable
  override fun invoke(row: RowScope): Unit = with(row as NoriaRowScope) {
    // The buttons are unweighted and measured first, so the input gets the remaining width without
    // having to fill it, and takes focus when shown.
    ReplaceTextInput(session = session, editor = editor, modifier = Modifier.weight(1.0f, false).autoFocus())
    VerticalSeparator()
    ReplaceOnce(session, editor)
    VerticalSeparator()
    ReplaceAll(session, editor)
  }
}
