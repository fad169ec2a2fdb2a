/*
 * Database entity interface with one indexed, read-write string attribute, id.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

interface PluginFinishedLoadingEntity : LegacyEntity {
  @Indexed
  var id: String
}
