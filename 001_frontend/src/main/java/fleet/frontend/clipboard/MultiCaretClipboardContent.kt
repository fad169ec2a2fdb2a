package fleet.frontend.clipboard

import kotlinx.serialization.Serializable

/**
 * Clipboard content holding one text per caret.
 */
@Serializable
data class MultiCaretClipboardContent(
  val textPerCaret: List<String>,
)
