/*
 * Registers the schema of NewFileTabEntity with a SchemaBuilder and returns the factory that
 * builds its entities. registerSchema first names LegacyEntity and NewFileTabEntity as
 * superclasses. It then links each of the six properties to any attribute already found for it,
 * and declares all six attributes. Finally it looks each attribute up again and passes its id to
 * NewFileTabEntityGeneratedSchema. All these calls act on the same builder, so the closing lookups
 * depend on the declarations made before them.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

/**
 * Schema-time assembler for `NewFileTabEntity`.
 */
@Suppress("RemoveExplicitTypeArguments")
object NewFileTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NewFileTabEntity::class)
    // The ?.let skips linking when no attribute is found for the property yet, so at this point a
    // missing uid attribute is simply left alone rather than failing.
    RTfindAttribute(NewFileTabEntity::uid)?.let { RTaddPropertyToAttribute(it, NewFileTabEntity::uid) }
    RTfindAttribute(NewFileTabEntity::document)?.let { RTaddPropertyToAttribute(it, NewFileTabEntity::document) }
    RTfindAttribute(NewFileTabEntity::directory)?.let { RTaddPropertyToAttribute(it, NewFileTabEntity::directory) }
    RTfindAttribute(NewFileTabEntity::siblingNames)?.let { RTaddPropertyToAttribute(it, NewFileTabEntity::siblingNames) }
    RTfindAttribute(NewFileTabEntity::fileName)?.let { RTaddPropertyToAttribute(it, NewFileTabEntity::fileName) }
    RTfindAttribute(NewFileTabEntity::editor)?.let { RTaddPropertyToAttribute(it, NewFileTabEntity::editor) }
    // Each declaration pairs a property with a "<class>/<property>" name and eight flags;
    // directory, fileName and siblingNames share one flag set, while document, editor and uid each
    // use their own.
    RTdeclareAttribute<NewFileTabEntity>(NewFileTabEntity::directory, "fleet.frontend.editor.NewFileTabEntity/directory", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute<NewFileTabEntity>(NewFileTabEntity::document, "fleet.frontend.editor.NewFileTabEntity/document", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute<NewFileTabEntity>(NewFileTabEntity::editor, "fleet.frontend.editor.NewFileTabEntity/editor", RTSchemaConstructor(false, true, false, true, true, true, true, false))
    RTdeclareAttribute<NewFileTabEntity>(NewFileTabEntity::fileName, "fleet.frontend.editor.NewFileTabEntity/fileName", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute<NewFileTabEntity>(NewFileTabEntity::siblingNames, "fleet.frontend.editor.NewFileTabEntity/siblingNames", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute<NewFileTabEntity>(NewFileTabEntity::uid, "fleet.frontend.editor.NewFileTabEntity/uid", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // Each !! throws a NullPointerException if an attribute still cannot be found after the
    // declarations above; found ids are converted with toLong.
    return NewFileTabEntityGeneratedSchema(
      directoryAttr = RTfindAttribute(NewFileTabEntity::directory)!!.toLong(),
      documentAttr = RTfindAttribute(NewFileTabEntity::document)!!.toLong(),
      editorAttr = RTfindAttribute(NewFileTabEntity::editor)!!.toLong(),
      fileNameAttr = RTfindAttribute(NewFileTabEntity::fileName)!!.toLong(),
      siblingNamesAttr = RTfindAttribute(NewFileTabEntity::siblingNames)!!.toLong(),
      uidAttr = RTfindAttribute(NewFileTabEntity::uid)!!.toLong(),
    )
  }
}
