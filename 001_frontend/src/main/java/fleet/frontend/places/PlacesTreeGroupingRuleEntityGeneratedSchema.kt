/*
 * Holds the two attribute ids and acts as the entity factory. Every implementation instance it
 * creates shares this object for attribute access.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PlacesTreeGroupingRuleEntityGeneratedSchema(
  val ruleFactoryAttr: Long,
  val typeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = PlacesTreeGroupingRuleEntityGeneratedImpl(eid, initialized, this)
}
