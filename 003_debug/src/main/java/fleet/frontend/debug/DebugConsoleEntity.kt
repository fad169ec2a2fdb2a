/*
 * Declares a rhizomedb entity type carrying one mutable ListState attribute.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import noria.ui.components.list.ListState

interface DebugConsoleEntity: LegacyEntity {
  var listState: ListState
}
