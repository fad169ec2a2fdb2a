package fleet.frontend.document

import andel.intervals.Intervals

/**
 * The ranges of a document where markup is disabled (DisabledMarkupIntervals), kept as intervals so
 * they follow the document's edits; each range has an id and carries no data.
 */
typealias DisabledRanges = Intervals<Long, Unit>
