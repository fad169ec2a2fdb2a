/*
 * Builds the schema for CancellableEditorSagaEntity, and the resulting factory creates
 * CancellableEditorSagaEntityGeneratedImpl instances. Only job and cancelOnCaretMove are declared
 * here; editor is inherited from EditorCommandListenerEntity and is only bound. The three ids then
 * become the constructor arguments of CancellableEditorSagaEntityGeneratedSchema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.EditorEntity
import kotlinx.coroutines.Job

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object CancellableEditorSagaEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorCommandListenerEntity::class)
    RTsuperclass(this, CancellableEditorSagaEntity::class)
    RTfindAttribute(this, CancellableEditorSagaEntity::cancelOnCaretMove)?.let { RTaddPropertyToAttribute(this, it, CancellableEditorSagaEntity::cancelOnCaretMove) }
    // The attribute is looked up through the supertype's property and then bound to this entity's
    // editor property.
    RTfindAttribute(this, EditorCommandListenerEntity::editor)?.let { RTaddPropertyToAttribute(this, it, CancellableEditorSagaEntity::editor) }
    RTfindAttribute(this, CancellableEditorSagaEntity::job)?.let { RTaddPropertyToAttribute(this, it, CancellableEditorSagaEntity::job) }
    // Both declarations pass the same flag set, with only the seventh flag true.
    RTdeclareAttribute_fnNvajE(this, CancellableEditorSagaEntity::cancelOnCaretMove, "fleet.frontend.editor.CancellableEditorSagaEntity/cancelOnCaretMove",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, CancellableEditorSagaEntity::job, "fleet.frontend.editor.CancellableEditorSagaEntity/job",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids are passed in alphabetical order (cancelOnCaretMove, editor, job) to match the
    // schema's parameters; any null lookup makes the non-null assertion throw.
    return CancellableEditorSagaEntityGeneratedSchema(
      RTfindAttribute(this, CancellableEditorSagaEntity::cancelOnCaretMove)!!.toLong(),
      RTfindAttribute(this, EditorCommandListenerEntity::editor)!!.toLong(),
      RTfindAttribute(this, CancellableEditorSagaEntity::job)!!.toLong()
    )
  }
}
