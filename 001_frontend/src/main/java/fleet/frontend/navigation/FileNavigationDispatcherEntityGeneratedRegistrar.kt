/*
 * Builds the schema for the dispatcher entity. It declares the entity's supertypes, links any
 * attributes the builder already knows to the entity's properties, and declares the dispatcher and
 * priority attributes under fully qualified names. It then looks up their ids and returns them in
 * the schema object, which serves as the entity factory. All steps run in order on one
 * SchemaBuilder, so the final lookups depend on the declarations made before them.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object FileNavigationDispatcherEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FileNavigationDispatcherEntity::class)
    // If the builder already knows an attribute for priority, the property is added to it. A null
    // result skips this step.
    RTfindAttribute(this, FileNavigationDispatcherEntity::priority)?.also { attr ->
      RTaddPropertyToAttribute(this, attr, FileNavigationDispatcherEntity::priority)
    }
    RTfindAttribute(this, FileNavigationDispatcherEntity::dispatcher)?.also { attr ->
      RTaddPropertyToAttribute(this, attr, FileNavigationDispatcherEntity::dispatcher)
    }
    RTdeclareAttribute(
      this,
      FileNavigationDispatcherEntity::dispatcher,
      "fleet.frontend.navigation.FileNavigationDispatcherEntity/dispatcher",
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
    RTdeclareAttribute(
      this,
      FileNavigationDispatcherEntity::priority,
      "fleet.frontend.navigation.FileNavigationDispatcherEntity/priority",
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
    // The non-null assertions throw if either attribute cannot be found. The declarations above
    // come before these lookups.
    return FileNavigationDispatcherEntityGeneratedSchema(
      dispatcherAttr = RTfindAttribute(this, FileNavigationDispatcherEntity::dispatcher)!!.toLong(),
      priorityAttr = RTfindAttribute(this, FileNavigationDispatcherEntity::priority)!!.toLong()
    )
  }
}
