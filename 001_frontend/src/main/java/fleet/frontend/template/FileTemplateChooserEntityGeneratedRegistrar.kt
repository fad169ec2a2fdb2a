/*
 * Registers the template chooser entity with rhizomedb in three steps that must stay in this
 * order. First it binds each property to an attribute that already exists, then it declares the
 * four attributes under their qualified names, and then it looks every id up again for the schema.
 * The lookups in the first step may find nothing, and the null-safe calls then skip them.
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

internal object FileTemplateChooserEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FileTemplateChooserEntity::class)
    RTfindAttribute(FileTemplateChooserEntity::editor)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, FileTemplateChooserEntity::editor) }
    RTfindAttribute(FileTemplateChooserEntity::document)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, FileTemplateChooserEntity::document) }
    RTfindAttribute(FileTemplateChooserEntity::currentTemplate)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, FileTemplateChooserEntity::currentTemplate) }
    RTfindAttribute(FileTemplateChooserEntity::updating)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, FileTemplateChooserEntity::updating) }
    // The editor attribute's flags differ from those of the other three in the second and sixth
    // positions, and editor is also the only property the interface marks @Indexed and
    // @CascadeDeleteBy.
    RTdeclareAttribute(FileTemplateChooserEntity::editor,
                       "fleet.frontend.template.FileTemplateChooserEntity/editor",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(FileTemplateChooserEntity::document,
                       "fleet.frontend.template.FileTemplateChooserEntity/document",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FileTemplateChooserEntity::currentTemplate,
                       "fleet.frontend.template.FileTemplateChooserEntity/currentTemplate",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FileTemplateChooserEntity::updating,
                       "fleet.frontend.template.FileTemplateChooserEntity/updating",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The arguments go by position, so their order must match the schema constructor: editor,
    // document, currentTemplate, updating. Each !! throws NullPointerException if the declaration
    // above did not produce the attribute.
    return FileTemplateChooserEntityGeneratedSchema(
      RTfindAttribute(FileTemplateChooserEntity::editor)!!.toLong(),
      RTfindAttribute(FileTemplateChooserEntity::document)!!.toLong(),
      RTfindAttribute(FileTemplateChooserEntity::currentTemplate)!!.toLong(),
      RTfindAttribute(FileTemplateChooserEntity::updating)!!.toLong(),
    )
  }
}
