/*
 * Links a text range with the attribute keys that style it.
 */
package fleet.frontend.code.inlineCompletion

import andel.text.TextRange
import noria.model.components.editor.TextAttributesKey

data class HighlightingRange(val range: TextRange, val attributes: List<TextAttributesKey>)
