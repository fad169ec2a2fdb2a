/*
 * Holds the two attribute ids as longs and serves as the factory that creates implementation
 * objects sharing this schema.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** GENERATED */
class BigFileViewEntityGeneratedSchema(
      val fileEntityAttr: Long,
      val originalNavigationParametersAttr: Long,
    ) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
      return BigFileViewEntityGeneratedImpl(eid, initialized, this)
    }
  }
