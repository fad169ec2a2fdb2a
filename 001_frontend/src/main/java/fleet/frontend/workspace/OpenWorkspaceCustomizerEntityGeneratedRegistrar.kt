/*
 * Registers OpenWorkspaceCustomizerEntity with the schema builder: it names the supertypes,
 * declares the customizer attribute under a qualified name, and returns a schema holding that
 * attribute's id, which then creates entity instances.
 */
package fleet.frontend.workspace

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/** Registers the schema of [OpenWorkspaceCustomizerEntity]. */
public object OpenWorkspaceCustomizerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(OpenWorkspaceCustomizerEntity::class)
    // When the builder already knows an attribute for this property, the property is also linked
    // to it; otherwise this step is skipped.
    RTfindAttribute(OpenWorkspaceCustomizerEntity::customizer)?.let { attribute ->
      RTaddPropertyToAttribute(attribute, OpenWorkspaceCustomizerEntity::customizer)
    }
    RTdeclareAttribute(OpenWorkspaceCustomizerEntity::customizer, "fleet.frontend.workspace.OpenWorkspaceCustomizerEntity/customizer",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Runs after the declaration so the lookup can succeed; the !! throws if it still does not.
    return OpenWorkspaceCustomizerEntityGeneratedSchema(
      RTfindAttribute(OpenWorkspaceCustomizerEntity::customizer)!!.toLong())
  }
}
