/*
 * Registers the schema for TerminalMenuActionEntity with the given SchemaBuilder and returns the
 * factory that creates its entities. It first declares LegacyEntity and TerminalMenuActionEntity
 * as supertypes. It then links the factory property to an existing attribute if one is found, and
 * declares that attribute under its fully qualified name. The final lookup must come after the
 * declaration, because it asserts the attribute exists.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalMenuActionEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, TerminalMenuActionEntity::class)
        // When no attribute is found yet, the let block is skipped and only the declaration below
        // applies.
        RTfindAttribute(this, TerminalMenuActionEntity::factory)?.let {
            RTaddPropertyToAttribute(
                this,
                it,
                TerminalMenuActionEntity::factory
            )
        }
        RTdeclareAttribute_fnNvajE(
            this,
            TerminalMenuActionEntity::factory,
            "fleet.frontend.run.impl.terminal.TerminalMenuActionEntity/factory",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false
            )
        )
        // The !! throws if the attribute still cannot be found; its id is converted to Long and
        // stored in the schema.
        return TerminalMenuActionEntityGeneratedSchema(RTfindAttribute(
            this,
            TerminalMenuActionEntity::factory
        )!!.toLong())
    }
}
