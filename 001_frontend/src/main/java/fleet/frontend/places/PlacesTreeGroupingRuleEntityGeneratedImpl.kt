/*
 * Backs one grouping-rule entity with database-backed properties: each read or write goes through
 * RTget or RTset, keyed by an attribute id from the schema object that created this instance.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class PlacesTreeGroupingRuleEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PlacesTreeGroupingRuleEntityGeneratedSchema,
) : BaseEntity(eid, PlacesTreeGroupingRuleEntity::class, initialized), PlacesTreeGroupingRuleEntity {
  /**
   * The getter does an unchecked cast of whatever is stored under ruleFactoryAttr. A wrong stored
   * type fails only when it is read.
   */
  override var ruleFactory: () -> GroupingRule<*>
    set(v) = RTset(entitySchema.ruleFactoryAttr,v)
    get() = RTget(entitySchema.ruleFactoryAttr) as ()-> GroupingRule<*>

  override var type: GroupingRuleType
    set(v) = RTset(entitySchema.typeAttr,v)
    get() = RTget(entitySchema.typeAttr) as GroupingRuleType
}
