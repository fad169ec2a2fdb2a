/*
 * Builds the schema for the save-sensitive tab class entity: it declares both supertypes, binds
 * the kClass property to a stored attribute and returns a factory carrying that attribute's id.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SaveSensitiveTabClassesEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SaveSensitiveTabClassesEntity::class)
    // If an attribute for kClass can already be found, the property is attached to it before the
    // declaration below.
    RTfindAttribute(this, SaveSensitiveTabClassesEntity::kClass)?.also {
      RTaddPropertyToAttribute(this, it, SaveSensitiveTabClassesEntity::kClass)
    }
    RTdeclareAttribute(this, SaveSensitiveTabClassesEntity::kClass,
      "fleet.frontend.editor.actions.SaveSensitiveTabClassesEntity/kClass", RTSchemaConstructor(
        false, false, false, false, false, false,
        true, false
      ))
    // Looks the attribute up again after declaring it; the non-null assertion throws if it is
    // still missing.
    return SaveSensitiveTabClassesEntityGeneratedSchema(RTfindAttribute(this, SaveSensitiveTabClassesEntity::kClass)!!.toLong())
  }
}
