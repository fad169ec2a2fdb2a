/*
 * Registers the shebang entity's schema: declares its supertypes, links the properties to any
 * existing attributes, declares both attributes by qualified name, and then returns a factory
 * holding their resolved ids.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ShebangMediaTypeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ShebangMediaTypeEntity::class)
    // If an attribute for this property already exists, the property is attached to it before the
    // declarations below run.
    RTfindAttribute(ShebangMediaTypeEntity::pattern)?.let { RTaddPropertyToAttribute(it, ShebangMediaTypeEntity::pattern) }
    RTfindAttribute(ShebangMediaTypeEntity::mediaType)?.let { RTaddPropertyToAttribute(it, ShebangMediaTypeEntity::mediaType) }
    RTdeclareAttribute(ShebangMediaTypeEntity::mediaType, "fleet.frontend.language.ShebangMediaTypeEntity/mediaType", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(ShebangMediaTypeEntity::pattern, "fleet.frontend.language.ShebangMediaTypeEntity/pattern", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids are looked up again after declaration, so the non-null assertions fail only if
    // declaring did not produce the attribute.
    return ShebangMediaTypeEntityGeneratedSchema(mediaTypeAttr = RTfindAttribute(ShebangMediaTypeEntity::mediaType)!!.toLong(), patternAttr = RTfindAttribute(ShebangMediaTypeEntity::pattern)!!.toLong())
  }
}
