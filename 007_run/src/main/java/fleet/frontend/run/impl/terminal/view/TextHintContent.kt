package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.LocalTheme
import noria.NoriaContext
import noria.ui.components.editor.EditorData

/**
 * Shows placeholder text hint when the editor is empty.
 * Subscribes to the [textLength] cell to detect when the buffer transitions
 * between empty and non-empty, then delegates rendering to [terminalTextHint].
 */
internal class TextHintContent(
  private val textLength: ComposeCell<Long>,
  private val editorData: EditorData,
  private val hintText: String?,
  private val totalPrefixState: State<String>, // including user-invisible spaces
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(nc: NoriaContext) {
    // hint text
    nc.CellConsumer(textLength) { textLengthState ->
      CompositionLocalProvider(LocalTheme provides editorData.theme) {
        // No hint is shown when hintText is null. Otherwise it shows only while the length is
        // exactly zero.
        if (hintText != null && textLengthState.value == 0L) {
          // Receives the full prefix, including its padding spaces.
          terminalTextHint(totalPrefixState.value, hintText)
        }
      }
    }
  }
}
