/*
 * Builds the database schema for grouping-rule entities. It declares the supertypes and attaches
 * the interface properties to any attributes that already exist. It then declares the ruleFactory
 * and type attributes. Their ids go into a schema object, which is returned as the entity factory.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PlacesTreeGroupingRuleEntityGeneratedRegistrar  : SchemaRegistrar {
  @OptIn(ExperimentalStdlibApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(fleet.frontend.places.PlacesTreeGroupingRuleEntity::class)

    // The type property is linked only when a lookup finds an existing attribute. On null, this
    // step links nothing.
    val typeProperty = RTfindAttribute<kotlin.Any>(PlacesTreeGroupingRuleEntity::type)
    if (typeProperty != null) {
      RTaddPropertyToAttribute(typeProperty, PlacesTreeGroupingRuleEntity::type)
    }

    val ruleFactoryProperty = RTfindAttribute<kotlin.Any>(PlacesTreeGroupingRuleEntity::ruleFactory)
    if (ruleFactoryProperty != null) {
      RTaddPropertyToAttribute(ruleFactoryProperty, PlacesTreeGroupingRuleEntity::ruleFactory)
    }

    // The two RTSchemaConstructor flag lists differ in one place, the third flag. It is true for
    // type and false for ruleFactory.
    RTdeclareAttribute_fnNvajE(PlacesTreeGroupingRuleEntity::ruleFactory, "fleet.frontend.places.PlacesTreeGroupingRuleEntity/ruleFactory", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(PlacesTreeGroupingRuleEntity::type, "fleet.frontend.places.PlacesTreeGroupingRuleEntity/type", RTSchemaConstructor(false, false, true, false, false, false, true, false))

    // This lookup relies on the declarations above having made both attributes findable. If either
    // lookup still returns null, the !! throws NullPointerException. The ids are converted to Long
    // in the order ruleFactory, type, matching the schema constructor.
    return PlacesTreeGroupingRuleEntityGeneratedSchema(RTfindAttribute<kotlin.Any>(PlacesTreeGroupingRuleEntity::ruleFactory)!!.toLong(), RTfindAttribute<kotlin.Any>(PlacesTreeGroupingRuleEntity::type)!!.toLong())
  }

}
