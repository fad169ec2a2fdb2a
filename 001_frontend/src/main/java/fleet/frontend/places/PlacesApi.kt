/*
 * Lets plugins register grouping rules by rule type and build them later. Each registration stores
 * a new entity holding the type and factory. groupingRules looks up the matching entities in the
 * thread-bound database.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

@ContributionPoint
fun ContributionScope.placesTreeGroupingRule(type: GroupingRuleType, ruleFactory: () -> GroupingRule<*>) {
  new(PlacesTreeGroupingRuleEntity::class) {
    this.type = type
    this.ruleFactory = ruleFactory
  }
}

val GroupingRuleType.groupingRules: List<GroupingRule<*>>
  get() = DbContext.threadBound.impl
    .lookupImpl(PlacesTreeGroupingRuleEntity::type, this, PlacesTreeGroupingRuleEntity::class)
    .map {
      // The factory runs again for each entity every time the property is read, so rules are
      // rebuilt on each access rather than cached.
      it.ruleFactory()
    }
