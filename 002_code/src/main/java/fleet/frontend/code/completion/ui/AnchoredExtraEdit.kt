package fleet.frontend.code.completion.ui

import fleet.common.document.LocalRangeMarker

/**
 * An additional text edit of a completion item, its range held by a marker so that it follows the
 * item's own insertion.
 */
internal data class AnchoredExtraEdit(val range: LocalRangeMarker, val newText: String)
