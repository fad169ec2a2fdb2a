/*
 * Declares a keymap database entity keyed by an indexed, unique id, with source, name and loader.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface FleetKeymapEntity : LegacyEntity {
  @Indexed
  @Unique
  var id: KeymapId

  var source: KeymapSource

  var presentableName: String

  var loader: KeymapLoader
}
