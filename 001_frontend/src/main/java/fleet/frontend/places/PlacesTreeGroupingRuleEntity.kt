/*
 * Database entity storing a grouping-rule factory under an indexed rule type.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

interface PlacesTreeGroupingRuleEntity : LegacyEntity {
  @Indexed
  var type: GroupingRuleType

  var ruleFactory: () -> GroupingRule<*>
}
