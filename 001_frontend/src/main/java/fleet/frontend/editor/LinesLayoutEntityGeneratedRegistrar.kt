/*
 * Registers the database schema for LinesLayoutEntity and returns a factory for its instances. It
 * first records the entity's superclasses, then attaches each property to its attribute if that
 * attribute already exists, then declares the editor and softWrapEnabled attributes under their
 * qualified names. Finally it reads back both attribute ids and hands them to
 * LinesLayoutEntityGeneratedSchema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.EditorEntity

object LinesLayoutEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(LinesLayoutEntity::class)
    // If no attribute exists yet, the lookup returns null and this step is skipped.
    val softWrapEnabledAttr = RTfindAttribute(LinesLayoutEntity::softWrapEnabled)
    softWrapEnabledAttr?.run { RTaddPropertyToAttribute(this,LinesLayoutEntity::softWrapEnabled) }
    val editorAttr = RTfindAttribute(LinesLayoutEntity::editor)
    editorAttr?.run { RTaddPropertyToAttribute(this,LinesLayoutEntity::editor) }
    RTdeclareAttribute<LinesLayoutEntity, EditorEntity>(LinesLayoutEntity::editor, "fleet.frontend.editor.LinesLayoutEntity/editor", RTSchemaConstructor(false, true, false, true, false, true, true, false))
    RTdeclareAttribute<LinesLayoutEntity, Boolean>(LinesLayoutEntity::softWrapEnabled, "fleet.frontend.editor.LinesLayoutEntity/softWrapEnabled", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The non-null assertions hold only because both attributes were declared just above; the ids
    // are passed in editor-then-softWrapEnabled order to match the schema constructor.
    return LinesLayoutEntityGeneratedSchema(RTfindAttribute(LinesLayoutEntity::editor)!!.toLong(),RTfindAttribute(LinesLayoutEntity::softWrapEnabled)!!.toLong(),)
  }
}
