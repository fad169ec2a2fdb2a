/*
 * Builds the terminal overlay input as a composable layout. It keeps the editor document's leading
 * prefix in sync with the icon and trimmed prefixes, and hides that prefix by colouring it
 * transparent. The highlighted editor data then feeds the action, hint and icon contents. Those
 * three contents are measured together by a policy built from the space width and the prefix
 * states.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleEditorState
import andel.text.TextRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import fleet.compose.runtime.rememberCell
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.model.Action
import noria.model.ThemeKey
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.editorScheme
import noria.ui.components.editor.CharacterMetrics
import noria.ui.components.editor.ClientSideSyntaxHighlightingEditorData

@Composable
internal fun NoriaContext.TerminalOverlayInputLayout(
  spaceMetricsState: State<CharacterMetrics>,
  totalPrefixState: State<String>,
  iconPrefixState: State<String>,
  iconKey: ThemeKey<String>,
  trimmedPrefixState: State<String>,
  editorState: StateCell<SimpleEditorState>,
  state: StateCell<TerminalOverlayInputState>,
  contextActions: List<Action>,
  hintText: String,
  modifier: Modifier,
) {
  // Width of one space glyph, read once here so the prefix sync and the measure policy both use
  // the same value.
  val spaceWidth = spaceMetricsState.value.width
  memo(
    TerminalOverlayPrefixSync(
      iconPrefixState = iconPrefixState,
      iconKey = iconKey,
      spaceWidth = spaceWidth,
      trimmedPrefixState = trimmedPrefixState,
      editorState = editorState,
      inputState = state,
    )
  )

  val overlayEditor = TerminalOverlayEditorModel(
    editorState = editorState,
    totalPrefixState = totalPrefixState,
  )
  val lexemeStore = memo {
    // Example: a 2-character prefix in a 4-character document gives range 0 to 2 as transparent
    // and 2 to 4 as plain text; an empty prefix leaves the first range empty.
    val totalPrefixLength = totalPrefixState.value.length.toLong()
    val totalDocumentLength = read(editorState).document.text.charsCount()
    // The prefix part is painted transparent, only the typed text is visible
    mapOf(
      TextRange(0L, totalPrefixLength) to editorScheme.transparent,
      TextRange(totalPrefixLength, totalDocumentLength) to editorScheme.text,
    )
  }
  val highlighter = memo {
    overlayHighlighter(lexemeStore)
  }
  val editorData = memo {
    ClientSideSyntaxHighlightingEditorData(
      editorState = editorState,
      lexemeStore = lexemeStore,
      highlighter = highlighter,
    )
  }
  // Length of the typed text alone, which is the document length minus the prefix length; with the
  // example above this is 2, and the hint lens receives it.
  val userTextLength = rememberCell {
    read(editorState).document.text.charsCount() - totalPrefixState.value.length
  }
  val actions = TerminalOverlayActionLens(editorData, overlayEditor, contextActions)
  val emittedHintText = TerminalOverlayHintLens(userTextLength, editorData, hintText, totalPrefixState)
  val icon = TerminalOverlayIconLens(iconKey)

  Layout(
    listOf(
      actions,
      emittedHintText,
      icon,
    ),
    modifier = modifier,
    measurePolicy = MultiContentMeasurePolicy(
      TerminalOverlayMeasure(
        spaceMetricsState = spaceMetricsState,
        spaceWidth = spaceWidth,
        iconPrefixState = iconPrefixState,
        trimmedPrefixState = trimmedPrefixState,
      )
    ),
  )
}
