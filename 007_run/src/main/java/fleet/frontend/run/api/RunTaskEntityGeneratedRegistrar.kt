/*
 * Builds the RunTaskEntity schema: it registers the supertypes, binds both properties to any
 * existing attributes, declares both attributes, and returns a RunTaskEntityGeneratedSchema
 * holding their ids as Longs.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunTaskEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {

    RTsuperclass(this, LegacyEntity::class)

    RTsuperclass(this, RunTaskEntity::class)

    // If an attribute for the property already exists, the property is attached to it; a null
    // lookup skips this step.
    RTfindAttribute(this, RunTaskEntity::taskType)?.also { attr -> RTaddPropertyToAttribute(this, attr, RunTaskEntity::taskType) }

    RTfindAttribute(this, RunTaskEntity::runTaskData)?.also { attr -> RTaddPropertyToAttribute(this, attr, RunTaskEntity::runTaskData) }

    // Both attributes are declared before the final lookups, whose !! would otherwise throw.
    RTdeclareAttribute(this, RunTaskEntity::runTaskData, "fleet.frontend.run.api.RunTaskEntity/runTaskData", RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // Unlike runTaskData, taskType passes true as the constructor's third and fourth flags.
    RTdeclareAttribute(this, RunTaskEntity::taskType, "fleet.frontend.run.api.RunTaskEntity/taskType", RTSchemaConstructor(false, false, true, true, false, false, true, false))

    return RunTaskEntityGeneratedSchema(RTfindAttribute(this, RunTaskEntity::runTaskData)!!.toLong(), RTfindAttribute(this, RunTaskEntity::taskType)!!.toLong())
  }

}
