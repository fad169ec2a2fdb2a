/*
 * A PlaceholderEvent carrying the new text, its document timestamp and the affected captured
 * ranges.
 */
package fleet.frontend.code.highlighting

import andel.CapturedTextRange
import andel.text.Text

internal data class TextBodyChanged(val newText: Text, val documentTimestamp: Long, val affectedRanges: List<CapturedTextRange>) : PlaceholderEvent()
