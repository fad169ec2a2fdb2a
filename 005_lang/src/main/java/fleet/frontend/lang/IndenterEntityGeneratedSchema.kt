/*
 * Factory for IndenterEntity instances that holds the indenter and languageId attribute ids and
 * passes itself to each IndenterEntityGeneratedImpl it creates.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class IndenterEntityGeneratedSchema(val indenterAttr: kotlin.Long, val languageIdAttr: kotlin.Long):
    EntityFactory {
  override fun create(eid: kotlin.Int, initialized: kotlin.Boolean): Entity =
      IndenterEntityGeneratedImpl(eid, initialized, this)
}
