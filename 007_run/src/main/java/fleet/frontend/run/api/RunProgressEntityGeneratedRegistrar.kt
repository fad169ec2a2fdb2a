/*
 * Registers the RunProgressEntity schema with the builder and returns a factory holding the
 * numeric ids of its five attributes. Supertypes are registered first. Next, this entity's
 * properties are attached to any matching attributes that already exist. Then the entity's four
 * own attributes are declared, and finally every id is looked up again for
 * RunProgressEntityGeneratedSchema.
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

import fleet.common.GlobalProgressProvider

object RunProgressEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(GlobalProgressProvider::class)
    RTsuperclass(RunProgressEntity::class)
    // If canceled was already declared by an earlier registration, the property is attached to
    // that attribute; on a first registration the lookup yields null and nothing happens.
    RTfindAttribute(RunProgressEntity::canceled)?.let { attribute ->
      RTaddPropertyToAttribute(attribute, RunProgressEntity::canceled)
    }
    // progresses belongs to GlobalProgressProvider and is never declared here, so
    // RunProgressEntity's property can only be attached to that inherited attribute.
    RTfindAttribute(GlobalProgressProvider::progresses)?.let { attribute ->
      RTaddPropertyToAttribute(attribute, RunProgressEntity::progresses)
    }
    RTdeclareAttribute(
      RunProgressEntity::canceled,
      "fleet.frontend.run.api.RunProgressEntity/canceled",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )

    RTdeclareAttribute(RunProgressEntity::runNode, "fleet.frontend.run.api.RunProgressEntity/runNode", RTSchemaConstructor(false, true, false, false, false, false, true, false))
    RTdeclareAttribute(RunProgressEntity::error, "fleet.frontend.run.api.RunProgressEntity/error", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RunProgressEntity::title, "fleet.frontend.run.api.RunProgressEntity/title", RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // Each lookup uses !!, so registration throws if any attribute, including the inherited
    // progresses, is still missing at this point.
    return RunProgressEntityGeneratedSchema(
      progressesAttr = RTfindAttribute(GlobalProgressProvider::progresses)!!.toLong(),
      canceledAttr = RTfindAttribute(RunProgressEntity::canceled)!!.toLong(),
      runNodeAttr = RTfindAttribute(RunProgressEntity::runNode)!!.toLong(),
      errorAttr = RTfindAttribute(RunProgressEntity::error)!!.toLong(),
      titleAttr = RTfindAttribute(RunProgressEntity::title)!!.toLong()
    )
  }
}
