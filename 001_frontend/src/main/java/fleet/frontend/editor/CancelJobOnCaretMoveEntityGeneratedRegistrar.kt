/*
 * Builds the schema for CancelJobOnCaretMoveEntity. Three supertypes are registered, and then each
 * property is bound to any attribute already found. Four of the attributes are declared here,
 * while editor comes only from EditorCommandListenerEntity. The ids are then read back into a
 * CancelJobOnCaretMoveEntityGeneratedSchema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentEntity
import fleet.common.document.LocalAnchor
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

object CancelJobOnCaretMoveEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Here RTsuperclass is called without the builder as its first argument, unlike in the other
    // registrars, so the builder is the implicit receiver.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(EditorCommandListenerEntity::class)
    RTsuperclass(CancelJobOnCaretMoveEntity::class)
    // Inside run, this is the found attribute, not the builder, so the attribute is what
    // RTaddPropertyToAttribute receives. The lookup goes through
    // EditorCommandListenerEntity::editor because editor is inherited and not declared below.
    RTfindAttribute(EditorCommandListenerEntity::editor)?.run { RTaddPropertyToAttribute(this, CancelJobOnCaretMoveEntity::editor) }
    RTfindAttribute(CancelJobOnCaretMoveEntity::document)?.run { RTaddPropertyToAttribute(this, CancelJobOnCaretMoveEntity::document) }
    RTfindAttribute(CancelJobOnCaretMoveEntity::initialOffsetAnchor)?.run { RTaddPropertyToAttribute(this, CancelJobOnCaretMoveEntity::initialOffsetAnchor) }
    RTfindAttribute(CancelJobOnCaretMoveEntity::cancellableJob)?.run { RTaddPropertyToAttribute(this, CancelJobOnCaretMoveEntity::cancellableJob) }
    RTfindAttribute(CancelJobOnCaretMoveEntity::sourceId)?.run { RTaddPropertyToAttribute(this, CancelJobOnCaretMoveEntity::sourceId) }
    // The flag sets are positional. document and initialOffsetAnchor each use a different set,
    // while cancellableJob and sourceId share the set that has only the seventh flag true.
    RTdeclareAttribute<CancelJobOnCaretMoveEntity, DocumentEntity>(CancelJobOnCaretMoveEntity::document, "fleet.frontend.editor.CancelJobOnCaretMoveEntity/document", RTSchemaConstructor(false, true, false, true, false, true, true, false))
    RTdeclareAttribute<CancelJobOnCaretMoveEntity, LocalAnchor>(CancelJobOnCaretMoveEntity::initialOffsetAnchor, "fleet.frontend.editor.CancelJobOnCaretMoveEntity/initialOffsetAnchor", RTSchemaConstructor(false, true, false, true, true, false, true, false))
    RTdeclareAttribute<CancelJobOnCaretMoveEntity, Job>(CancelJobOnCaretMoveEntity::cancellableJob, "fleet.frontend.editor.CancelJobOnCaretMoveEntity/cancellableJob", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute<CancelJobOnCaretMoveEntity, KClass<*>>(CancelJobOnCaretMoveEntity::sourceId, "fleet.frontend.editor.CancelJobOnCaretMoveEntity/sourceId", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids follow the interface's declaration order (editor, document, initialOffsetAnchor,
    // cancellableJob, sourceId), which matches the schema's parameters; all are Long, so a swap
    // would compile unnoticed. editor's id depends on the supertype's registration, and a missing
    // attribute makes the assertion throw.
    return CancelJobOnCaretMoveEntityGeneratedSchema(
      RTfindAttribute(EditorCommandListenerEntity::editor)!!.toLong(),
      RTfindAttribute(CancelJobOnCaretMoveEntity::document)!!.toLong(),
      RTfindAttribute(CancelJobOnCaretMoveEntity::initialOffsetAnchor)!!.toLong(),
      RTfindAttribute(CancelJobOnCaretMoveEntity::cancellableJob)!!.toLong(),
      RTfindAttribute(CancelJobOnCaretMoveEntity::sourceId)!!.toLong(),
    )
  }
}
