/*
 * Registers the single-attribute schema for FrontendOnlyPluginsResolvedConfigEntity and returns
 * its factory. It names the superclasses and attaches resolvedPluginsConfig to an already known
 * attribute if one exists. It then declares that attribute as immutable with all other flags off,
 * and finally looks up its id.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object FrontendOnlyPluginsResolvedConfigEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FrontendOnlyPluginsResolvedConfigEntity::class)
    // When RTfindAttribute returns null, the let block is skipped and nothing is attached.
    RTfindAttribute(this, FrontendOnlyPluginsResolvedConfigEntity::resolvedPluginsConfig)?.let { RTaddPropertyToAttribute(this, it, FrontendOnlyPluginsResolvedConfigEntity::resolvedPluginsConfig) }
    RTdeclareAttribute_fnNvajE(
      builder = this,
      property = FrontendOnlyPluginsResolvedConfigEntity::resolvedPluginsConfig,
      name = "fleet.frontend.FrontendOnlyPluginsResolvedConfigEntity/resolvedPluginsConfig",
      schemaConstructor = RTSchemaConstructor(
        optional = false,
        indexed = false,
        in_set = false,
        semTypes = false,
        document = false,
        cannotModify = false,
        immutable = true,
        jvmReference = false
      )
    )
    // This lookup must come after the declaration: the !! throws if the attribute is absent, and
    // the id is converted to Long for the schema.
    return FrontendOnlyPluginsResolvedConfigEntityGeneratedSchema(
      resolvedPluginsConfigAttr = RTfindAttribute(this, FrontendOnlyPluginsResolvedConfigEntity::resolvedPluginsConfig)!!.toLong()
    )
  }
}
