/*
 * Builds the database schema for RunOutputModifierEntity and returns the factory for its
 * instances. Steps run in a fixed order: record the supertypes, link any attributes already known
 * to the interface properties, declare both attributes under fully qualified names, then look up
 * their ids for the factory.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunOutputModifierEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunOutputModifierEntity::class)
    // RTfindAttribute may return null here, and ?.let then skips the link; the declarations below
    // supply the attributes either way.
    RTfindAttribute(this, RunOutputModifierEntity::taskType)?.let { RTaddPropertyToAttribute(this, it, RunOutputModifierEntity::taskType) }
    RTfindAttribute(this, RunOutputModifierEntity::modifier)?.let { RTaddPropertyToAttribute(this, it, RunOutputModifierEntity::modifier) }
    RTdeclareAttribute(this, RunOutputModifierEntity::modifier, "fleet.frontend.run.api.RunOutputModifierEntity/modifier", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The two flag sets passed to RTSchemaConstructor differ only in their fourth position.
    RTdeclareAttribute(this, RunOutputModifierEntity::taskType, "fleet.frontend.run.api.RunOutputModifierEntity/taskType", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // The !! relies on both declarations above; ids go in modifier-then-taskType order, matching
    // the schema constructor's parameters.
    return RunOutputModifierEntityGeneratedSchema(RTfindAttribute(this, RunOutputModifierEntity::modifier)!!.toLong(),
                                                  RTfindAttribute(this, RunOutputModifierEntity::taskType)!!.toLong()
    )
  }
}
