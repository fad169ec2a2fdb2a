/*
 * Pairs a TextRange with an advertisedText string, visible only in this file.
 */
package fleet.frontend.code.highlighting

import andel.text.TextRange

private data class RebasedFoldableRegion(val range: TextRange, val advertisedText: String)
