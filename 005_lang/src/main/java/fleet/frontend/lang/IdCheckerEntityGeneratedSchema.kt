/*
 * Keeps the attribute ids resolved at registration and, as the entity factory, builds
 * implementation objects that read and write through those ids.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class IdCheckerEntityGeneratedSchema(val idCheckerAttr: Long,
                                              val languageIdAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return IdCheckerEntityGeneratedImpl(
      eid = eid,
      initialized = initialized,
      entitySchema = this
    )
  }
}
