/*
 * Gives EditorTypingHook its place in the schema by naming LegacyEntity and the interface as
 * superclasses, then declaring the shared attribute.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * Declares the priority attribute that the entities of EditorTypingHook's sub-interfaces share.
 * EditorTypingHook itself has no entities of its own.
 */
object EditorTypingHookGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorTypingHook::class)
    // The attribute name is the interface's qualified name, a slash and priority, the same pattern
    // as the other registrars, with only the seventh flag set.
    RTdeclareAttribute_fnNvajE(this, EditorTypingHook::priority, "fleet.frontend.editor.actions.EditorTypingHook/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // RegisterSchema must still return a factory, but any create call on this one throws
    // IllegalStateException through error.
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity =
        error("EditorTypingHook has entities only through its sub-interfaces")
    }
  }
}
