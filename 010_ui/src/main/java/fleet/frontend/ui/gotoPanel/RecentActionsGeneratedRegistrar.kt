/*
 * Registers the entity's schema. It declares the supertypes, binds the actionIDs property to its
 * attribute, and returns a schema object that holds that attribute's id for creating entities.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RecentActionsGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RecentActions::class)
    // If the attribute already exists, the property is attached to it before the declaration
    // below.
    RTfindAttribute(RecentActions::actionIDs)?.run { RTaddPropertyToAttribute(this, RecentActions::actionIDs) }
    RTdeclareAttribute(RecentActions::actionIDs, "fleet.frontend.ui.gotoPanel.RecentActions/actionIDs",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The attribute must be found by this point, or the non-null assertion throws.
    return RecentActionsGeneratedSchema(RTfindAttribute(RecentActions::actionIDs)!!.toLong())
  }
}
