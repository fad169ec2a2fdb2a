package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleEditorState
import andel.editor.mutate
import andel.operation.Operation
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import fleet.compose.theme.components.DefaultIconSize
import fleet.compose.theme.density
import noria.NoriaContext
import noria.StateCell
import noria.model.ThemeKey

/**
 * Keeps the editor content in sync with the resolved prefix text
 * (trimmed prefix + icon prefix): when the text no longer starts with the
 * prefix, the missing part of the prefix is inserted into the editor state.
 */
internal class TerminalOverlayPrefixSync(
  private val iconPrefixState: State<String>,
  private val iconKey: ThemeKey<String>?,
  private val spaceWidth: Dp,
  private val trimmedPrefixState: State<String>,
  private val editorState: StateCell<SimpleEditorState>,
  private val inputState: StateCell<TerminalOverlayInputState>,
) : (NoriaContext) -> Unit {
  override fun invoke(nc: NoriaContext) {
    fun incorporateChangesToText() {
      val spacePhysicalWidth = nc.density.run { spaceWidth.roundToPx() }
      // Pad the icon prefix with spaces so that it is at least as wide as the icon
      val iconPrefix = run {
        val iconPrefix = iconPrefixState.value
        if (iconKey == null) iconPrefix else {
          // Prefix width is in Dp, while the icon width below is in pixels, so it is converted
          // with roundToPx before they are compared.
          val initialPrefixWidth = iconPrefix.length * spaceWidth
          val iconWidth = nc.density.run { nc.DefaultIconSize.width.roundToPx() } + spacePhysicalWidth
          val diff = iconWidth - nc.density.run { initialPrefixWidth.roundToPx() }
          // A non-positive diff means the prefix already covers the icon, so no padding is added.
          if (0 < diff && diff < Int.MAX_VALUE) {
            // Example: icon 16px plus one 4px space gives 20px, and a two-character prefix is 8px,
            // so diff is 12 and 3 spaces are added. The 1e-9 keeps a quotient like 2.9999999 from
            // truncating to 2.
            iconPrefix + " ".repeat(((diff.toDouble() / spacePhysicalWidth) + 1e-9).toInt())
          } else {
            iconPrefix
          }
        }
      }
      val prefixToInject = trimmedPrefixState.value + iconPrefix
      val currentText = nc.read(editorState).document.text.charSequence()
      // The editor is only edited while the prefix is missing, so text the user typed after an
      // intact prefix is left alone.
      if (!currentText.startsWith(prefixToInject)) {
        inputState.update {
          val text = it.editorState.document.text
          // Only the part of the prefix past the point where the text diverges is inserted, and
          // existing characters are kept.
          val commonPrefix = text.charSequence().commonPrefixWith(prefixToInject)
          it.copy(editorState = it.editorState.mutate {
            document.edit(
              Operation.insertAt(
                commonPrefix.length,
                prefixToInject.drop(commonPrefix.length),
                text.charsCount()
              )
            )
            // This runs after the edit, so the document length it is given already includes the
            // inserted prefix.
            adjustTerminalInputCarets(this, prefixToInject.length, document.text.charsCount())
          },
            iconPrefix = iconPrefix)
        }
      }
    }

    incorporateChangesToText()
  }
}
