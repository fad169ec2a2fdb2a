/*
 * Registers the fold-provider entity type. It names the type's supertypes, binds the folds
 * property if an attribute already exists, declares that attribute, and returns a schema built
 * from its id.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object DefaultFoldsEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DefaultFoldsEntity::class)
    RTfindAttribute(DefaultFoldsEntity::folds)?.let {
      RTaddPropertyToAttribute(it, DefaultFoldsEntity::folds)
    }
    RTdeclareAttribute(DefaultFoldsEntity::folds, "fleet.frontend.navigation.DefaultFoldsEntity/folds", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This lookup throws if no attribute is found for folds, even after the declaration above.
    return DefaultFoldsEntityGeneratedSchema(
      RTfindAttribute(DefaultFoldsEntity::folds)!!.toLong()
    )
  }
}
