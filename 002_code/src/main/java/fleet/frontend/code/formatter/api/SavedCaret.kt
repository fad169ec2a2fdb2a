package fleet.frontend.code.formatter.api

import andel.CapturedOffset

/**
 * A caret that stood after the indentation of a whitespace-only line before a reformat: where
 * that line starts ([location]) and the indentation before the caret ([content]), so that the
 * indentation can be put back if formatting clears the line.
 */
data class SavedCaret(val location: CapturedOffset, val content: String)
