/*
 * Builds the database schema for the theme entity and returns the factory that creates its
 * instances. It first registers the entity's supertypes and ties any attributes the builder
 * already knows to the matching Kotlin properties. It then declares the three attributes under
 * fixed string identifiers, each with a set of flags. Finally it looks each attribute up again and
 * packs the ids into the schema object that accessors later read. The returned schema is what
 * instances get, so every accessor relies on this lookup order finishing.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object FleetThemeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FleetThemeEntity::class)
    // A null result means the builder has no attribute for this property yet, so the tie-up is
    // skipped and only the declaration below applies.
    RTfindAttribute(this, FleetThemeEntity::id)?.let { persistentAttrId ->
      RTaddPropertyToAttribute(this, persistentAttrId, FleetThemeEntity::id)
    }
    RTfindAttribute(this, FleetThemeEntity::theme)?.let { persistentAttrId ->
      RTaddPropertyToAttribute(this, persistentAttrId, FleetThemeEntity::theme)
    }
    RTfindAttribute(this, FleetThemeEntity::editable)?.let { persistentAttrId ->
      RTaddPropertyToAttribute(this, persistentAttrId, FleetThemeEntity::editable)
    }
    RTdeclareAttribute(this, FleetThemeEntity::editable, "fleet.frontend.theme.FleetThemeEntity/editable", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This differs from the other two declarations only in the fourth flag, which matches the
    // @Unique annotation on id.
    RTdeclareAttribute(this, FleetThemeEntity::id, "fleet.frontend.theme.FleetThemeEntity/id", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(this, FleetThemeEntity::theme, "fleet.frontend.theme.FleetThemeEntity/theme", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Each lookup is expected to succeed after the declarations above; if one returns null, the !!
    // assertion throws and no factory is produced.
    return FleetThemeEntityGeneratedSchema(editableAttr = RTfindAttribute(this, FleetThemeEntity::editable)!!.toLong(), idAttr = RTfindAttribute(this, FleetThemeEntity::id)!!.toLong(), themeAttr = RTfindAttribute(this, FleetThemeEntity::theme)!!.toLong())
  }
}
