/*
 * Holds a fold step that joins persistent lists of styled intervals.
 */
package fleet.frontend.editor

import andel.intervals.Interval
import kotlinx.collections.immutable.PersistentList
import noria.model.components.editor.TextAttributesKey

/**
 * Appends all of v after acc and keeps the order of both lists.
 */
private val addIntervalsFold: (PersistentList<Interval<Long, TextAttributesKey>>, PersistentList<Interval<Long, TextAttributesKey>>) -> PersistentList<Interval<Long, TextAttributesKey>> = { acc, v -> acc.addAll(v) }
