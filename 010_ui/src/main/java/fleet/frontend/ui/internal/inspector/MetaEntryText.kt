/*
 * Formats one metadata entry as its key, an arrow and its value, indented two spaces.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.foundation.MetaData
import fleet.util.openmap.Key

internal object MetaEntryText : (Map.Entry<Key<Any, MetaData>, Any>) -> CharSequence {
    override fun invoke(entry: Map.Entry<Key<Any, MetaData>, Any>): CharSequence = "  ${entry.key} -> ${entry.value}"
}
