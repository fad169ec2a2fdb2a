/*
 * Registers the NoteEntity schema with a SchemaBuilder and returns the factory for it. The builder
 * is given LegacyEntity and NoteEntity as superclasses. Each of the six properties is bound to its
 * attribute when a lookup finds one. All six attributes are then declared by name with their flag
 * sets. Finally every attribute is looked up again, and its id, converted to Long, is handed to
 * NoteEntityGeneratedSchema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object NoteEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NoteEntity::class)
    // The lookup may return null, and ?.let skips the binding in that case instead of failing.
    RTfindAttribute(NoteEntity::timestamp)?.let { RTaddPropertyToAttribute(it, NoteEntity::timestamp) }
    RTfindAttribute(NoteEntity::parent)?.let { RTaddPropertyToAttribute(it, NoteEntity::parent) }
    RTfindAttribute(NoteEntity::document)?.let { RTaddPropertyToAttribute(it, NoteEntity::document) }
    RTfindAttribute(NoteEntity::isInputHidden)?.let { RTaddPropertyToAttribute(it, NoteEntity::isInputHidden) }
    RTfindAttribute(NoteEntity::text)?.let { RTaddPropertyToAttribute(it, NoteEntity::text) }
    RTfindAttribute(NoteEntity::debugVariablePointer)?.let { RTaddPropertyToAttribute(it, NoteEntity::debugVariablePointer) }
    // Each name is the fully qualified type, a slash, then the property. debugVariablePointer is
    // neither nullable nor required.
    RTdeclareAttribute(NoteEntity::debugVariablePointer, "fleet.frontend.debug.NoteEntity/debugVariablePointer", RTSchemaConstructor(indexRef = false, cascadeDeleteBy = false, type = false, value = false, nullable = false, requireType = false, required = false, index = false))
    // document is the only nullable attribute here and, like parent, has cascadeDeleteBy set.
    RTdeclareAttribute(NoteEntity::document, "fleet.frontend.debug.NoteEntity/document", RTSchemaConstructor(indexRef = false, cascadeDeleteBy = true, type = false, value = false, nullable = true, requireType = false, required = false, index = false))
    RTdeclareAttribute(NoteEntity::isInputHidden, "fleet.frontend.debug.NoteEntity/isInputHidden", RTSchemaConstructor(indexRef = false, cascadeDeleteBy = false, type = false, value = false, nullable = false, requireType = false, required = true, index = false))
    // parent is the only attribute with requireType set.
    RTdeclareAttribute(NoteEntity::parent, "fleet.frontend.debug.NoteEntity/parent", RTSchemaConstructor(indexRef = false, cascadeDeleteBy = true, type = false, value = false, nullable = false, requireType = true, required = true, index = false))
    RTdeclareAttribute(NoteEntity::text, "fleet.frontend.debug.NoteEntity/text", RTSchemaConstructor(indexRef = false, cascadeDeleteBy = false, type = false, value = false, nullable = false, requireType = false, required = true, index = false))
    RTdeclareAttribute(NoteEntity::timestamp, "fleet.frontend.debug.NoteEntity/timestamp", RTSchemaConstructor(indexRef = false, cascadeDeleteBy = false, type = false, value = false, nullable = false, requireType = false, required = true, index = false))
    // Each !! throws NullPointerException if an attribute cannot be found after declaration, so
    // the returned schema never holds a missing id.
    return NoteEntityGeneratedSchema(debugVariablePointerAttr = RTfindAttribute(NoteEntity::debugVariablePointer)!!.toLong(), documentAttr = RTfindAttribute(NoteEntity::document)!!.toLong(), isInputHiddenAttr = RTfindAttribute(NoteEntity::isInputHidden)!!.toLong(), parentAttr = RTfindAttribute(NoteEntity::parent)!!.toLong(), textAttr = RTfindAttribute(NoteEntity::text)!!.toLong(), timestampAttr = RTfindAttribute(NoteEntity::timestamp)!!.toLong())
  }

}
