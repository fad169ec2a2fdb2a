/*
 * Registers the DebugConsoleEntity schema with a SchemaBuilder: it records the supertypes, binds
 * the listState property to its attribute, declares that attribute under a qualified name, and
 * returns a factory holding the attribute id.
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

public object DebugConsoleEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DebugConsoleEntity::class)
    // If a listState attribute is already known, the property is attached to it before the
    // declaration below.
    RTfindAttribute(DebugConsoleEntity::listState)?.also { RTaddPropertyToAttribute(it, DebugConsoleEntity::listState) }
    RTdeclareAttribute(DebugConsoleEntity::listState, "fleet.frontend.debug.DebugConsoleEntity/listState", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The attribute must be findable after declaring it, or the !! throws; its id is widened to
    // Long.
    return DebugConsoleEntityGeneratedSchema(RTfindAttribute(DebugConsoleEntity::listState)!!.toLong())
  }
}
