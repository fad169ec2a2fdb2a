/*
 * Registers the revert-operation schema in order. It records the entity's supertypes and links
 * each property to an attribute that is already known. It then declares both attributes with their
 * flags and returns a factory carrying the two attribute ids. The lookups that build the factory
 * run after the declarations, so both attributes exist by then.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("ClassName")
object RenamePreviewRevertOperationGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RenamePreviewRevertOperation::class)
    // If an attribute for this property is already found, the property is linked to it before
    // being declared.
    RTfindAttribute(this, RenamePreviewRevertOperation::session)?.let { RTaddPropertyToAttribute(this,
        it, RenamePreviewRevertOperation::session) }
    RTfindAttribute(this, RenamePreviewRevertOperation::operationPerDoc)?.let { RTaddPropertyToAttribute(this,
        it, RenamePreviewRevertOperation::operationPerDoc) }
    // flags: indexed, cascading, unique, required, many, bydb, withdb, typeIsEntity
    RTdeclareAttribute_fnNvajE(this, RenamePreviewRevertOperation::operationPerDoc,
        "fleet.frontend.code.rename.RenamePreviewRevertOperation/operationPerDoc",
        RTSchemaConstructor(false, false, false, false,
        false, false, true, false))
    // By the flag order in the comment above, session is cascading, bydb and withdb, while
    // operationPerDoc is only withdb.
    RTdeclareAttribute_fnNvajE(this, RenamePreviewRevertOperation::session,
        "fleet.frontend.code.rename.RenamePreviewRevertOperation/session",
        RTSchemaConstructor(false, true, false, false,
        false, true, true, false))
    // The !! throws if either lookup still finds nothing.
    return RenamePreviewRevertOperationGeneratedSchema(RTfindAttribute(this,
        RenamePreviewRevertOperation::operationPerDoc)!!.toLong(), RTfindAttribute(this,
        RenamePreviewRevertOperation::session)!!.toLong())
  }
}
