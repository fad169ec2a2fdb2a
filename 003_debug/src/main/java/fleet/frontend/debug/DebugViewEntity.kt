/*
 * Declares the debug view's stored state: a processes list, a threads tree and a focus flag.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.api.RunNodeEntity
import noria.model.components.TreeState
import noria.ui.components.list.ListState

interface DebugViewEntity : LegacyEntity {
  var processesListState: ListState
  var threadsTreeState: TreeState
  var isFocused: Boolean
}
