/*
 * Declares a database entity that links a tool view, unique per entity, to an optional bound debug
 * watch, with both references marked cascade-delete-by.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.debug.BoundDebugWatchEntity
import fleet.frontend.navigation.ViewEntity

interface EditingWatchEntity : LegacyEntity {
  @CascadeDeleteBy
  var editingWatchEntity: BoundDebugWatchEntity?

  @Unique
  @CascadeDeleteBy
  var toolEntity: ViewEntity<*>
}
