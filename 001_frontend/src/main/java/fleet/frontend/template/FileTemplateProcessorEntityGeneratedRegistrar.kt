/*
 * Builds the processor entity schema: it declares the supertypes, links the processor property to
 * an attribute if one already exists, and declares the attribute under its fully qualified name.
 * It then returns a schema holding the attribute id. The final RTfindAttribute call uses !!
 * because the declaration just above it should have created the attribute, and it converts the id
 * to Long for the schema.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object FileTemplateProcessorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FileTemplateProcessorEntity::class)
    RTfindAttribute(FileTemplateProcessorEntity::processor)?.let { attr ->
      RTaddPropertyToAttribute(attr, FileTemplateProcessorEntity::processor)
    }
    RTdeclareAttribute_fnNvajE(
      FileTemplateProcessorEntity::processor,
      "fleet.frontend.template.FileTemplateProcessorEntity/processor",
      RTSchemaConstructor(false, false, false, false, false, false, true, false),
    )
    return FileTemplateProcessorEntityGeneratedSchema(RTfindAttribute(FileTemplateProcessorEntity::processor)!!.toLong())
  }
}
