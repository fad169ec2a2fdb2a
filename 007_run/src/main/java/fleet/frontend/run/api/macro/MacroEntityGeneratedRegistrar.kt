/*
 * Registers the MacroEntity schema with a rhizomedb SchemaBuilder and returns a factory that
 * carries the numeric ids of its four attributes. In registerSchema, the superclasses are recorded
 * first. Then any attribute that already exists gets its matching Kotlin property attached. Next,
 * all four attributes are declared under qualified "package.Class/property" names. Finally, each
 * attribute is looked up again and its id is passed to MacroEntityGeneratedSchema.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object MacroEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(MacroEntity::class)
    // The lookup returns null when the attribute is not yet known; the property attachment is then
    // skipped, and only the declaration below applies.
    RTfindAttribute(MacroEntity::name)?.also { attr -> RTaddPropertyToAttribute(attr, MacroEntity::name) }
    RTfindAttribute(MacroEntity::priority)?.also { attr -> RTaddPropertyToAttribute(attr, MacroEntity::priority) }
    RTfindAttribute(MacroEntity::contexts)?.also { attr -> RTaddPropertyToAttribute(attr, MacroEntity::contexts) }
    RTfindAttribute(MacroEntity::evaluator)?.also { attr -> RTaddPropertyToAttribute(attr, MacroEntity::evaluator) }
    RTdeclareAttribute_fnNvajE(MacroEntity::contexts, "fleet.frontend.run.api.macro.MacroEntity/contexts", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(MacroEntity::evaluator, "fleet.frontend.run.api.macro.MacroEntity/evaluator", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The name attribute differs from the other three only in the fourth flag passed to
    // RTSchemaConstructor.
    RTdeclareAttribute_fnNvajE(MacroEntity::name, "fleet.frontend.run.api.macro.MacroEntity/name", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute_fnNvajE(MacroEntity::priority, "fleet.frontend.run.api.macro.MacroEntity/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Each !! asserts that the attribute was found after the declarations above; a missing one
    // throws NullPointerException and aborts registration.
    return MacroEntityGeneratedSchema(
      RTfindAttribute(MacroEntity::contexts)!!.toLong(),
      RTfindAttribute(MacroEntity::evaluator)!!.toLong(),
      RTfindAttribute(MacroEntity::name)!!.toLong(),
      RTfindAttribute(MacroEntity::priority)!!.toLong(),
    )
  }
}
