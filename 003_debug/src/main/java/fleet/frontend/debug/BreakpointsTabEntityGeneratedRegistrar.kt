/*
 * Registers BreakpointsTabEntity by recording LegacyEntity and the interface as its supertypes,
 * then returns a schema object with no attribute ids, since the entity declares no properties.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object BreakpointsTabEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(fleet.frontend.debug.BreakpointsTabEntity::class)
        return BreakpointsTabEntityGeneratedSchema()
    }
}
