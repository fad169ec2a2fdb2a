/*
 * Keeps the attribute ids found at registration and acts as the factory for entity implementations
 * that read through them.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ParserEntityGeneratedSchema(
  val languageIdAttr: Long,
  val parserAttr: Long
  
) : EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity {
     return ParserEntityGeneratedImpl(eid, initialized, this)
  }
}
