// Stand-in for the host's schema contributions: providers of settings schemas that plugins register, looked up by the settings editor.
package fleet.schema.common

import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import com.jetbrains.rhizomedb.EntityType
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

/** Adds properties (by settings key) to the settings schema; asked again whenever the schema is built. */
fun interface DynamicSchemaProvider {
  fun properties(): Map<String, Schema>
}

/** A contributed schema provider: a [DynamicSchemaProvider] or a schema root by settings file address. */
data class SchemaProviderEntity(override val eid: Int) : Entity {
  companion object : EntityType<SchemaProviderEntity>(SchemaProviderEntity::class, ::SchemaProviderEntity) {
    val dynamicProvider = optionalTransient<DynamicSchemaProvider>("dynamicProvider")
    val rootByFile = optionalTransient<(FileAddress) -> Schema?>("rootByFile")
  }
}

@ContributionPoint
fun ContributionScope.dynamicSchemaProvider(provider: DynamicSchemaProvider) {
  register(SchemaProviderEntity)
  new(SchemaProviderEntity) { it[SchemaProviderEntity.dynamicProvider] = provider }
}

@ContributionPoint
fun ContributionScope.schemaRootByFile(root: (FileAddress) -> Schema?) {
  register(SchemaProviderEntity)
  new(SchemaProviderEntity) { it[SchemaProviderEntity.rootByFile] = root }
}

/** The properties every contributed [DynamicSchemaProvider] adds. */
fun dynamicSchemaProperties(): Map<String, Schema> =
  SchemaProviderEntity.all().mapNotNull { SchemaProviderEntity.dynamicProvider.getValue(it, SchemaProviderEntity::eid) }
    .flatMap { it.properties().entries }
    .associate { it.key to it.value }

/** The schema root of the settings file at [fileAddress], from the first contribution that knows it. */
fun schemaRootFor(fileAddress: FileAddress): Schema? =
  SchemaProviderEntity.all().firstNotNullOfOrNull { SchemaProviderEntity.rootByFile.getValue(it, SchemaProviderEntity::eid)?.invoke(fileAddress) }
