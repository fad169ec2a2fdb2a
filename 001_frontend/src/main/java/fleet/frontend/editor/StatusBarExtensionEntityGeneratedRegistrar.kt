/*
 * Builds the status bar extension entity's schema. It declares both supertypes, binds each
 * property to an attribute if one already exists, and declares both attributes under fully
 * qualified names. It then returns a schema object holding the two resolved attribute handles,
 * which the implementation class uses for every read and write.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import fleet.common.document.EditorEntity
import noria.ReadScope
import noria.model.Trigger

object StatusBarExtensionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, StatusBarExtensionEntity::class)
    // Binding is tried before declaration: when no attribute exists yet, the lookup yields null
    // and this step is skipped.
    RTfindAttribute(this, StatusBarExtensionEntity::actionId)?.also {
      RTaddPropertyToAttribute(this, it, StatusBarExtensionEntity::actionId)
    }
    RTfindAttribute(this, StatusBarExtensionEntity::presentation)?.also {
      RTaddPropertyToAttribute(this, it, StatusBarExtensionEntity::presentation)
    }
    RTdeclareAttribute_fnNvajE<StatusBarExtensionEntity, Trigger?>(this, StatusBarExtensionEntity::actionId, "fleet.frontend.editor.StatusBarExtensionEntity/actionId", RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
    ))
    // The only flag that differs from the actionId declaration is the seventh one, which is set
    // here.
    RTdeclareAttribute_fnNvajE<StatusBarExtensionEntity, (ReadScope, EditorEntity) -> String>(this, StatusBarExtensionEntity::presentation, "fleet.frontend.editor.StatusBarExtensionEntity/presentation", RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false,
    ))
    // Both lookups are forced non-null because both attributes were declared just above; if either
    // were missing, this would throw.
    return StatusBarExtensionEntityGeneratedSchema(RTfindAttribute(this, StatusBarExtensionEntity::actionId)!!, RTfindAttribute(this, StatusBarExtensionEntity::presentation)!!)
  }
}
