/*
 * Builds the database schema for MacroSupportCheckerEntity. It records the entity's two
 * superclasses, attaches the checker property to any attribute already found for it, declares that
 * attribute under its qualified name, and returns a factory holding the attribute's id.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object MacroSupportCheckerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, MacroSupportCheckerEntity::class)
    run {
      val __suid = RTfindAttribute(this, MacroSupportCheckerEntity::checker)
      // The property is attached only when the lookup finds an attribute; a null result skips this
      // step.
      if (__suid != null) {
        RTaddPropertyToAttribute(this, __suid, MacroSupportCheckerEntity::checker)
      }
    }
    RTdeclareAttribute(this, MacroSupportCheckerEntity::checker, "fleet.frontend.run.api.macro.MacroSupportCheckerEntity/checker", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This lookup runs after the declaration, so the non-null assertion expects it to succeed; the
    // id is widened to Long for the schema.
    return MacroSupportCheckerEntityGeneratedSchema(RTfindAttribute(this, MacroSupportCheckerEntity::checker)!!.toLong())
  }
}
