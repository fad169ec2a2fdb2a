/*
 * Keeps the two attribute ids as Longs and, as the EntityFactory, builds each entity object bound
 * to this schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CodeFragmentParserEntityGeneratedSchema(
  val languageIdAttr: Long,
  val parserAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    CodeFragmentParserEntityGeneratedImpl(eid, initialized, this)
}
