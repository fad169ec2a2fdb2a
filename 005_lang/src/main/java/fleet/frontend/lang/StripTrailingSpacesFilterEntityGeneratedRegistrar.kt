/*
 * Registers the entity's schema by recording its supertypes, binding each property to any
 * attribute that already exists, and declaring both attributes under fully qualified names. It
 * then builds the factory that carries the resulting attribute ids.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import kotlin.reflect.KProperty

object StripTrailingSpacesFilterEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, StripTrailingSpacesFilterEntity::class)
    // Links each property to an attribute already present in the builder; a null lookup skips that
    // property and leaves it to the declarations below.
    for (tmp_attr: KProperty<*> in listOf(StripTrailingSpacesFilterEntity::languageId, StripTrailingSpacesFilterEntity::stripTrailingSpacesFilter)) {
      RTfindAttribute(this, tmp_attr)?.let { attr -> RTaddPropertyToAttribute(this, attr, tmp_attr) }
    }
    RTdeclareAttribute_fnNvajE(this, StripTrailingSpacesFilterEntity::languageId, "fleet.frontend.lang.StripTrailingSpacesFilterEntity/languageId", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, StripTrailingSpacesFilterEntity::stripTrailingSpacesFilter, "fleet.frontend.lang.StripTrailingSpacesFilterEntity/stripTrailingSpacesFilter", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Both lookups must succeed after the declarations above, because the non-null assertions
    // throw otherwise; the ids are widened to Long for the schema.
    return StripTrailingSpacesFilterEntityGeneratedSchema(languageIdAttr = RTfindAttribute(this, StripTrailingSpacesFilterEntity::languageId)!!.toLong(), stripTrailingSpacesFilterAttr = RTfindAttribute(this, StripTrailingSpacesFilterEntity::stripTrailingSpacesFilter)!!.toLong())
  }
}
