/*
 * Registers TerminalToolEntity's schema in the same order as the renderer entity. Supertypes come
 * first, then properties are bound to attributes already found. outputKind and tool are declared
 * next, and their ids are read back into TerminalToolEntityGeneratedSchema.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalToolEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, com.jetbrains.rhizomedb.LegacyEntity::class)
    com.jetbrains.rhizomedb.impl.RTsuperclass(this,
        fleet.frontend.run.impl.terminal.TerminalToolEntity::class)
    // Null means no attribute exists yet for outputKind, and binding is skipped.
    val outputKindAttr = RTfindAttribute(this, fleet.frontend.run.impl.terminal.TerminalToolEntity::outputKind)
    if (outputKindAttr != null) {
      com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, outputKindAttr, fleet.frontend.run.impl.terminal.TerminalToolEntity::outputKind)
    }
    val toolAttr = RTfindAttribute(this, fleet.frontend.run.impl.terminal.TerminalToolEntity::tool)
    if (toolAttr != null) {
      com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, toolAttr, fleet.frontend.run.impl.terminal.TerminalToolEntity::tool)
    }
    // outputKind, the @Unique property, is the only one of the two declared with the fourth flag
    // true.
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.run.impl.terminal.TerminalToolEntity::outputKind,
        "fleet.frontend.run.impl.terminal.TerminalToolEntity/outputKind",
        com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, true, false, false, true,
        false))
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.run.impl.terminal.TerminalToolEntity::tool,
        "fleet.frontend.run.impl.terminal.TerminalToolEntity/tool",
        com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true,
        false))
    // Runs after the declarations; if either lookup still returns null, `!!` throws
    // NullPointerException and no factory is returned.
    return TerminalToolEntityGeneratedSchema(RTfindAttribute(this, TerminalToolEntity::outputKind)!!.toLong(),
        RTfindAttribute(this, TerminalToolEntity::tool)!!.toLong())
  }
}
