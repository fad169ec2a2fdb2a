/*
 * Predicate that accepts only intervals whose markup data is a CurrentPlaceholder.
 */
package fleet.frontend.code.snippets

import andel.intervals.Interval
import noria.model.components.editor.MarkupData

internal val CurrentPlaceholderIntervalFilter: (Interval<Long, MarkupData>) -> Boolean = { interval -> interval.data is CurrentPlaceholder }
