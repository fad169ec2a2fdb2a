/*
 * Registers the database schema for the theme entity and returns its instance factory. The steps
 * run in a fixed order: declare the supertypes, tie any attributes the builder already knows to
 * their properties, declare all three attributes with string identifiers and flags, then resolve
 * each attribute's id into the schema object. Accessors on created entities depend on those
 * resolved ids. So if the last step ever ran before the declarations, the lookups could return
 * null and the assertions would fail.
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

object ThemeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ThemeEntity::class)
    // When no attribute exists yet for the property, the lookup returns null and the tie-up is
    // skipped.
    RTfindAttribute(this, ThemeEntity::themeId)?.let { persistentAttrId ->
      RTaddPropertyToAttribute(this, persistentAttrId, ThemeEntity::themeId)
    }
    RTfindAttribute(this, ThemeEntity::name)?.let { persistentAttrId ->
      RTaddPropertyToAttribute(this, persistentAttrId, ThemeEntity::name)
    }
    RTfindAttribute(this, ThemeEntity::isEditable)?.let { persistentAttrId ->
      RTaddPropertyToAttribute(this, persistentAttrId, ThemeEntity::isEditable)
    }
    RTdeclareAttribute(this, ThemeEntity::isEditable, "fleet.frontend.theme.ThemeEntity/isEditable", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, ThemeEntity::name, "fleet.frontend.theme.ThemeEntity/name", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Only the third flag differs from the other declarations, which matches the @Indexed
    // annotation on themeId.
    RTdeclareAttribute(this, ThemeEntity::themeId, "fleet.frontend.theme.ThemeEntity/themeId", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // The !! assertions assume the declarations above succeeded; any null lookup throws here.
    return ThemeEntityGeneratedSchema(isEditableAttr = RTfindAttribute(this, ThemeEntity::isEditable)!!.toLong(), nameAttr = RTfindAttribute(this, ThemeEntity::name)!!.toLong(), themeIdAttr = RTfindAttribute(this, ThemeEntity::themeId)!!.toLong())
  }
}
