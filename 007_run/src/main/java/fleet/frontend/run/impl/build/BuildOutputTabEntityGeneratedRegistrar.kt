/*
 * Builds the schema for the tab entity: it names the entity's supertypes, links and declares the
 * build progress attribute, and then returns a factory holding that attribute's id.
 */
package fleet.frontend.run.impl.build

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object BuildOutputTabEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(BuildOutputTabEntity::class)
    // If an attribute for this property already exists, the property is also attached to that
    // attribute.
    RTfindAttribute(BuildOutputTabEntity::buildProgressEntity)?.let { it -> RTaddPropertyToAttribute(it, BuildOutputTabEntity::buildProgressEntity) }
    RTdeclareAttribute(
      BuildOutputTabEntity::buildProgressEntity,
      "fleet.frontend.run.impl.build.BuildOutputTabEntity/buildProgressEntity",
      RTSchemaConstructor(false, true, false, false, false, true, true, false)
    )
    // This lookup runs after the declaration, so the non-null assertion holds, and the id is
    // converted to Long for the factory.
    return BuildOutputTabEntityGeneratedSchema(
      buildProgressEntityAttr = RTfindAttribute(BuildOutputTabEntity::buildProgressEntity)!!.toLong()
    )
  }
}
