/*
 * Builds the schema for EditingWatchEntity and returns a factory for it. It first registers both
 * supertypes and attaches each property to an attribute that is already known under that property.
 * It then declares both attributes by qualified name, each with its own set of flags. Last, it
 * looks up the two attribute ids and builds the factory the caller gets back.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object EditingWatchEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(EditingWatchEntity::class)
    // The lookup can return null, and then no property is attached here; the declarations below
    // still run in every case.
    run {
      RTfindAttribute(EditingWatchEntity::toolEntity)
        ?.let {
          RTaddPropertyToAttribute(it, EditingWatchEntity::toolEntity)
        }
    }
    run {
      RTfindAttribute(EditingWatchEntity::editingWatchEntity)
        ?.let {
          RTaddPropertyToAttribute(it, EditingWatchEntity::editingWatchEntity)
        }
    }
    run {
      RTdeclareAttribute(EditingWatchEntity::editingWatchEntity, "fleet.frontend.debug.EditingWatchEntity/editingWatchEntity", RTSchemaConstructor(
        false,
        true,
        false,
        false,
        false,
        true,
        false,
        false
      ))
      // This differs from the editingWatchEntity declaration only in the fourth and seventh flags.
      RTdeclareAttribute(EditingWatchEntity::toolEntity, "fleet.frontend.debug.EditingWatchEntity/toolEntity", RTSchemaConstructor(
        false,
        true,
        false,
        true,
        false,
        true,
        true,
        false
      ))
    }
    // This runs after both declarations, and the !! throws if either attribute still cannot be
    // found; each id is converted to Long for the schema.
    return EditingWatchEntityGeneratedSchema(
      RTfindAttribute(EditingWatchEntity::editingWatchEntity)!!.toLong(),
      RTfindAttribute(EditingWatchEntity::toolEntity)!!.toLong()
    )
  }
}
