/*
 * Registers the entity's schema with a SchemaBuilder. It declares the supertypes, links each
 * interface property to an attribute if one is already found, and declares both attributes with
 * their flag sets. It then looks up their ids and packs them into the schema object that later
 * creates entity instances. Both lookups at the end depend on the two declarations running first.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object EditorPopupFactoryEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorPopupFactoryEntity::class)
    // ?.also skips the linking when no attribute is found for the property yet.
    RTfindAttribute(this, EditorPopupFactoryEntity::kClass)?.also {
      RTaddPropertyToAttribute(this, it, EditorPopupFactoryEntity::kClass)
    }
    RTfindAttribute(this, EditorPopupFactoryEntity::factory)?.also {
      RTaddPropertyToAttribute(this, it, EditorPopupFactoryEntity::factory)
    }
    RTdeclareAttribute_fnNvajE(this, EditorPopupFactoryEntity::factory, "fleet.frontend.EditorPopupFactoryEntity/factory", RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false,
    ))
    // The only flag differing from factory's is the fourth, and kClass is the property marked
    // @Unique.
    RTdeclareAttribute_fnNvajE(this, EditorPopupFactoryEntity::kClass, "fleet.frontend.EditorPopupFactoryEntity/kClass", RTSchemaConstructor(
        false,
        false,
        false,
        true,
        false,
        false,
        true,
        false,
    ))
    // The !! relies on both attributes having been declared above; each id is converted with
    // toLong for the schema.
    return EditorPopupFactoryEntityGeneratedSchema(
        factoryAttr = RTfindAttribute(this, EditorPopupFactoryEntity::factory)!!.toLong(),
        kClassAttr = RTfindAttribute(this, EditorPopupFactoryEntity::kClass)!!.toLong(),
    )
  }
}
