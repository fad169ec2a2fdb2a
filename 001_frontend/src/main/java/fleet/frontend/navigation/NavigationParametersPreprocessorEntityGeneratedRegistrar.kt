/*
 * Registers the schema for NavigationParametersPreprocessorEntity with a SchemaBuilder. It
 * declares two superclasses and sets up the preprocessor attribute under its qualified name. It
 * then returns a schema factory that holds that attribute's id.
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

public object NavigationParametersPreprocessorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NavigationParametersPreprocessorEntity::class)
    // If the attribute already exists, the property is bound to it before the declaration below.
    RTfindAttribute(NavigationParametersPreprocessorEntity::preprocessor)
        ?.let {
          RTaddPropertyToAttribute(it, NavigationParametersPreprocessorEntity::preprocessor)
        }
    RTdeclareAttribute(NavigationParametersPreprocessorEntity::preprocessor,
        "fleet.frontend.navigation.NavigationParametersPreprocessorEntity/preprocessor",
        RTSchemaConstructor(false, false, false, false,
        false, false, true, false))
    // The lookup after the declaration must find the attribute, or !! throws here.
    return NavigationParametersPreprocessorEntityGeneratedSchema(
        RTfindAttribute(NavigationParametersPreprocessorEntity::preprocessor)!!.toLong())
  }
}
