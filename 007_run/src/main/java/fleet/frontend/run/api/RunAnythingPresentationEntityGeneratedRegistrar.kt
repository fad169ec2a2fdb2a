/*
 * Builds the entity's schema. It registers LegacyEntity and the interface as supertypes, binds
 * each property to an attribute that already exists, and declares both attributes under qualified
 * names. It then returns a schema holding their ids for the factory.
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

internal object RunAnythingPresentationEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunAnythingPresentationEntity::class)
    // A property is attached to an attribute only when RTfindAttribute returns one, and a null
    // result skips the binding.
    RTfindAttribute(this, RunAnythingPresentationEntity::taskType)?.let { typeAttr -> RTaddPropertyToAttribute(this, typeAttr, RunAnythingPresentationEntity::taskType) }
    RTfindAttribute(this, RunAnythingPresentationEntity::presentation)?.let { typeAttr -> RTaddPropertyToAttribute(this, typeAttr, RunAnythingPresentationEntity::presentation) }
    RTdeclareAttribute(this, RunAnythingPresentationEntity::presentation, "fleet.frontend.run.api.RunAnythingPresentationEntity/presentation", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This flag set differs from the presentation one only in its fourth flag, which is set for
    // taskType alone.
    RTdeclareAttribute(this, RunAnythingPresentationEntity::taskType, "fleet.frontend.run.api.RunAnythingPresentationEntity/taskType", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // The ids are read after both declarations, and each !! throws if its attribute still cannot
    // be found.
    return RunAnythingPresentationEntityGeneratedSchema(
      presentationAttr = RTfindAttribute(this, RunAnythingPresentationEntity::presentation)!!.toLong(),
      taskTypeAttr = RTfindAttribute(this, RunAnythingPresentationEntity::taskType)!!.toLong(),
    )
  }
}
