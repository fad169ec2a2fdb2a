/*
 * Builds the database schema for TerminalContextEntity and returns the factory that creates its
 * instances. It registers the supertypes and links each property to an attribute that already
 * exists. It then declares the context, isImmutable and runNodeEntity attributes under their fully
 * qualified string names. It returns the schema with the three attribute ids.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalContextEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(TerminalContextEntity::class)
    // These bind a property only when its attribute is already found; otherwise the also block is
    // skipped.
    RTfindAttribute(TerminalContextEntity::runNodeEntity)?.also { RTaddPropertyToAttribute(it, TerminalContextEntity::runNodeEntity) }
    RTfindAttribute(TerminalContextEntity::context)?.also { RTaddPropertyToAttribute(it, TerminalContextEntity::context) }
    RTfindAttribute(TerminalContextEntity::isImmutable)?.also { RTaddPropertyToAttribute(it, TerminalContextEntity::isImmutable) }
    RTdeclareAttribute_fnNvajE(TerminalContextEntity::context, "fleet.frontend.run.impl.terminal.TerminalContextEntity/context", RTSchemaConstructor(false, false, false, false, false, false, true, false, ))
    RTdeclareAttribute_fnNvajE(TerminalContextEntity::isImmutable, "fleet.frontend.run.impl.terminal.TerminalContextEntity/isImmutable", RTSchemaConstructor(false, false, false, false, false, false, true, false, ))
    // Differs from the other two declarations only in its second and sixth flags.
    RTdeclareAttribute_fnNvajE(TerminalContextEntity::runNodeEntity, "fleet.frontend.run.impl.terminal.TerminalContextEntity/runNodeEntity", RTSchemaConstructor(false, true, false, false, false, true, true, false, ))
    // Runs after the declarations so each lookup finds its attribute; the !! throws if one is
    // still missing.
    return TerminalContextEntityGeneratedSchema(contextAttr = RTfindAttribute(TerminalContextEntity::context)!!.toLong(), isImmutableAttr = RTfindAttribute(TerminalContextEntity::isImmutable)!!.toLong(), runNodeEntityAttr = RTfindAttribute(TerminalContextEntity::runNodeEntity)!!.toLong())
  }
}
