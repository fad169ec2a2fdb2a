/*
 * Registers FrontendFormatterHolderEntity with its two attributes and returns the factory for its
 * views; unlike the markup registrar, it declares the attributes itself.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.LegacyEntity

internal object FrontendFormatterHolderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FrontendFormatterHolderEntity::class)
    // Before the declarations below, a lookup may find nothing, and then ?.let skips binding the
    // property.
    RTfindAttribute(this, FrontendFormatterHolderEntity::descriptor)?.let { attr -> RTaddPropertyToAttribute(this, attr, FrontendFormatterHolderEntity::descriptor) }
    RTfindAttribute(this, FrontendFormatterHolderEntity::formatter)?.let { attr -> RTaddPropertyToAttribute(this, attr, FrontendFormatterHolderEntity::formatter) }
    // The attribute's name is the interface's qualified name, a slash and the property name; the
    // flags go to RTSchemaConstructor as they stand.
    RTdeclareAttribute(this, FrontendFormatterHolderEntity::descriptor, "fleet.frontend.code.formatter.api.FrontendFormatterHolderEntity/descriptor", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, FrontendFormatterHolderEntity::formatter, "fleet.frontend.code.formatter.api.FrontendFormatterHolderEntity/formatter", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // These lookups come after the declarations, so they are expected to find both attributes; !!
    // throws otherwise.
    return FrontendFormatterHolderEntityGeneratedSchema(
      descriptorAttr = RTfindAttribute(this, FrontendFormatterHolderEntity::descriptor)!!.toLong(),
      formatterAttr = RTfindAttribute(this, FrontendFormatterHolderEntity::formatter)!!.toLong(),
    )
  }
}
