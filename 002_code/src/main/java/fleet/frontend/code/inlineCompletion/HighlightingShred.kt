/*
 * Holds a text fragment with its offset and styling keys; the factory builds one at offset zero
 * with no attributes.
 */
package fleet.frontend.code.inlineCompletion

import noria.model.components.editor.TextAttributesKey

data class HighlightingShred(
  val text: String,
  val offset: Int,
  val attributes: List<TextAttributesKey>,
) {
  companion object {
    // empty shred containing only text
    fun empty(text: String) = HighlightingShred(text, 0, emptyList())
  }
}
