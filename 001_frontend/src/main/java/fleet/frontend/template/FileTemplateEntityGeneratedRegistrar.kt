/*
 * Registers the FileTemplateEntity schema. It records the supertypes and attaches each property to
 * an attribute the lookup already finds. It then declares both attributes under qualified names
 * with their flags, and returns a schema holding the two attribute ids as longs. The final lookups
 * use !!, so if a declaration leaves no attribute to find, registration throws.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object FileTemplateEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FileTemplateEntity::class)
    // A null lookup result skips the attachment; only a found attribute gets the property added.
    RTfindAttribute(FileTemplateEntity::languageId)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, FileTemplateEntity::languageId) }
    RTfindAttribute(FileTemplateEntity::provider)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, FileTemplateEntity::provider) }
    RTdeclareAttribute(FileTemplateEntity::languageId,
                       "fleet.frontend.template.FileTemplateEntity/languageId",
                       RTSchemaConstructor(
                         false,
                         false,
                         true,
                         false,
                         false,
                         false,
                         true,
                         false
                       )
    )
    // The two declarations differ only in the third flag, which is true for languageId, the
    // property marked @Indexed.
    RTdeclareAttribute(FileTemplateEntity::provider,
                       "fleet.frontend.template.FileTemplateEntity/provider",
                       RTSchemaConstructor(
                         false,
                         false,
                         false,
                         false,
                         false,
                         false,
                         true,
                         false
                       )
    )
    // The ids are passed in the order the schema constructor takes them: languageId first, then
    // provider.
    return FileTemplateEntityGeneratedSchema(RTfindAttribute(FileTemplateEntity::languageId)!!.toLong(), RTfindAttribute(FileTemplateEntity::provider)!!.toLong())
  }
}
