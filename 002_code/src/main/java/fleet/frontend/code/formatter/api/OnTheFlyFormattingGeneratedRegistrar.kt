/*
 * Registers OnTheFlyFormatting as a kind of EditorTypingHook and returns the factory for its
 * views; it declares no attribute of its own.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.editor.actions.EditorTypingHook

internal object OnTheFlyFormattingGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorTypingHook::class)
    RTsuperclass(this, OnTheFlyFormatting::class)
    // priority is EditorTypingHook's attribute, bound here to OnTheFlyFormatting's property; the
    // lookup below throws if EditorTypingHook's registration has not declared it.
    RTfindAttribute(this, EditorTypingHook::priority)?.let { attr -> RTaddPropertyToAttribute(this, attr, OnTheFlyFormatting::priority) }
    return OnTheFlyFormattingGeneratedSchema(
      priorityAttr = RTfindAttribute(this, EditorTypingHook::priority)!!.toLong(),
    )
  }
}
