/*
 * Pairs a bifurcan list of spans with one span that may be null.
 */
package fleet.frontend.lang

import fleet.util.bifurcan.List

data class HighlightingState(val spans: List<Span>, val span: Span?)
