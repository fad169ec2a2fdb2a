/*
 * Declares a database entity that stores an aspect value under an indexed aspect id and key.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.ast.NodeAspectId

interface NodeAspectEntity : LegacyEntity {
  @Indexed
  var aspectId: NodeAspectId<*>

  @Indexed
  var aspectKey: NodeAspectKey<*>

  var aspect: Any
}
