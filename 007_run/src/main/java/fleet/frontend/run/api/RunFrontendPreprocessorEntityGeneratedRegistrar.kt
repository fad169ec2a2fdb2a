/*
 * Registers the database schema for RunFrontendPreprocessorEntity with a SchemaBuilder and returns
 * a factory that holds the numeric ids of the entity's three attributes. It records the two
 * supertypes, links any attribute the builder already knows to its Kotlin property, declares each
 * attribute under a fully qualified name, and then looks each one up again to build
 * RunFrontendPreprocessorEntityGeneratedSchema.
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

public object RunFrontendPreprocessorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
  RTsuperclass(this, LegacyEntity::class)
  RTsuperclass(this, RunFrontendPreprocessorEntity::class)
  // If the builder already has an attribute for taskType, the property is attached to it; a null
  // lookup skips this step, and the same holds for the next two blocks.
  RTfindAttribute(this, RunFrontendPreprocessorEntity::taskType)?.let { attr ->
    RTaddPropertyToAttribute(this, attr, RunFrontendPreprocessorEntity::taskType)
  }
  RTfindAttribute(this, RunFrontendPreprocessorEntity::priority)?.let { attr ->
    RTaddPropertyToAttribute(this, attr, RunFrontendPreprocessorEntity::priority)
  }
  RTfindAttribute(this, RunFrontendPreprocessorEntity::preprocessor)?.let { attr ->
    RTaddPropertyToAttribute(this, attr, RunFrontendPreprocessorEntity::preprocessor)
  }
  // Each attribute is declared with its qualified string name; taskType's flag set differs from
  // the other two only in the third argument.
  RTdeclareAttribute(this, RunFrontendPreprocessorEntity::preprocessor, "fleet.frontend.run.api.RunFrontendPreprocessorEntity/preprocessor", RTSchemaConstructor(false, false, false, false, false, false, true, false))
  RTdeclareAttribute(this, RunFrontendPreprocessorEntity::priority, "fleet.frontend.run.api.RunFrontendPreprocessorEntity/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
  RTdeclareAttribute(this, RunFrontendPreprocessorEntity::taskType, "fleet.frontend.run.api.RunFrontendPreprocessorEntity/taskType", RTSchemaConstructor(false, false, true, false, false, false, true, false))
  // These lookups depend on the declarations above, and the !! throws NullPointerException if an
  // attribute is still missing; each id is widened to Long for the factory.
  return RunFrontendPreprocessorEntityGeneratedSchema(
   preprocessorAttr = RTfindAttribute(this, RunFrontendPreprocessorEntity::preprocessor)!!.toLong(),
   priorityAttr = RTfindAttribute(this, RunFrontendPreprocessorEntity::priority)!!.toLong(),
   taskTypeAttr = RTfindAttribute(this, RunFrontendPreprocessorEntity::taskType)!!.toLong())
  }
}
