/*
 * Holds the attribute ids for languageId and matcher and creates BraceMatcherEntityGeneratedImpl
 * instances that read and write through them.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BraceMatcherEntityGeneratedSchema(
  val languageIdAttr: Long,
  val matcherAttr: Long,
) : EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity {
    return BraceMatcherEntityGeneratedImpl(eid, initialized, this)
  }
}
