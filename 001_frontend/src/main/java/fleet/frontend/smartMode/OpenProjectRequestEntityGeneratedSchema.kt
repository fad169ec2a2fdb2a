/*
 * Holds the four attribute ids resolved by the registrar and, as the entity factory, builds
 * implementation objects that read and write through them.
 */
package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class OpenProjectRequestEntityGeneratedSchema(val configuratorIdAttr: Long, val editorAttr: Long, val ignoredAttr: Long, val sharedProjectRootEntityAttr: Long): EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return OpenProjectRequestEntityGeneratedImpl(eid, initialized, this) as Entity
  }
}
