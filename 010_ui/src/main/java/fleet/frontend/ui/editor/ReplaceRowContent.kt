package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import fleet.compose.foundation.autoFocus
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity

internal class ReplaceRowContent(
    private val session: TextSearchSessionEntity,
    private val editor: State<TextSearchEditor>,
) : (RowScope) -> Unit {
  override fun invoke(row: RowScope): Unit = with(row) {
    // The buttons are unweighted and measured first, so the input gets the remaining width without
    // having to fill it, and takes focus when shown.
    ReplaceTextInput(session = session, editor = editor, modifier = Modifier.weight(1.0f, false).autoFocus())
    VerticalSeparator()
    ReplaceOnce(session, editor)
    VerticalSeparator()
    ReplaceAll(session, editor)
  }
}
