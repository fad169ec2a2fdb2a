/*
 * Registers the backspace handlers entity: names its supertypes, binds its one property if its
 * attribute is already known, declares that attribute, then returns a schema with the attribute's
 * id.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object BackspaceHandlersEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, BackspaceHandlersEntity::class)
    // Skipped when the attribute is not known yet.
    RTfindAttribute(this, BackspaceHandlersEntity::backspaceHandlers)?.let { attrId ->
      RTaddPropertyToAttribute(this, attrId, BackspaceHandlersEntity::backspaceHandlers)
    }
    // Declaring before the closing lookup lets its !! succeed; the constructor flags match those
    // of SimpleEditorNotificationEntity's message attribute.
    RTdeclareAttribute_fnNvajE(this, BackspaceHandlersEntity::backspaceHandlers, "fleet.frontend.editor.typing.BackspaceHandlersEntity/backspaceHandlers", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    return BackspaceHandlersEntityGeneratedSchema(RTfindAttribute(this, BackspaceHandlersEntity::backspaceHandlers)!!.toLong())
  }
}
