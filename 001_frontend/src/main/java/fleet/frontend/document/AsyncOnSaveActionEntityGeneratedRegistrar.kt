/*
 * Builds the database schema for the on-save action entity. It records the entity's supertypes,
 * links each property to an attribute if one already exists, and declares both attributes under
 * fully qualified names. It then looks both attributes up again to build the schema object that
 * creates entity instances. The declarations must run before the final lookups, because those
 * lookups use !! and would throw on a missing attribute.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object AsyncOnSaveActionEntityGeneratedRegistrar : SchemaRegistrar {
  @Suppress("UNCHECKED_CAST")
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    run {
      RTsuperclass(this, LegacyEntity::class)
    }
    run {
      RTsuperclass(this, AsyncOnSaveActionEntity::class)
    }
    run {
      // If the lookup returns null, the link step is skipped.
      RTfindAttribute(this, AsyncOnSaveActionEntity::handler)?.let {
        RTaddPropertyToAttribute(this, it, AsyncOnSaveActionEntity::handler)
      }
    }
    run {
      RTfindAttribute(this, AsyncOnSaveActionEntity::identifier)?.let {
        RTaddPropertyToAttribute(this, it, AsyncOnSaveActionEntity::identifier)
      }
    }
    run {
      RTdeclareAttribute(this, AsyncOnSaveActionEntity::handler,
          "fleet.frontend.document.AsyncOnSaveActionEntity/handler", RTSchemaConstructor(false, false,
          false, false, false, false, true, false))
    }
    run {
      // These flags differ from the handler's flags only in the fourth position.
      RTdeclareAttribute(this, AsyncOnSaveActionEntity::identifier,
          "fleet.frontend.document.AsyncOnSaveActionEntity/identifier", RTSchemaConstructor(false, false,
          false, true, false, false, true, false))
    }
    return AsyncOnSaveActionEntityGeneratedSchema(RTfindAttribute(this,
        AsyncOnSaveActionEntity::handler)!!.toLong(), RTfindAttribute(this,
        AsyncOnSaveActionEntity::identifier)!!.toLong())
  }
}
