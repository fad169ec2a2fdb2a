/*
 * Pairs a caret id with a captured offset; the class is visible only within this file.
 */
package fleet.frontend.lang

import andel.CapturedOffset
import andel.editor.CaretId

private data class PreTrackedCaretInfo(val caretId: CaretId, val offset: CapturedOffset)
