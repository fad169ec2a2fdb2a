// Stand-in for the host's contribution of schema documentation providers, and their lookup for a file.
package fleet.schema.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.schema.frontend.documentation.SchemaDocumentationProvider

data class SchemaDocumentationProviderEntity(override val eid: Int) : Entity {
  companion object : EntityType<SchemaDocumentationProviderEntity>(SchemaDocumentationProviderEntity::class, ::SchemaDocumentationProviderEntity) {
    val provider = requiredTransient<SchemaDocumentationProvider>("provider")
  }
}

@ContributionPoint
fun ContributionScope.schemaDocumentationProvider(provider: SchemaDocumentationProvider) {
  register(SchemaDocumentationProviderEntity)
  new(SchemaDocumentationProviderEntity) { it[SchemaDocumentationProviderEntity.provider] = provider }
}

/** The contributed providers that accept [fileAddress]. */
fun schemaDocumentationProviders(fileAddress: FileAddress): List<SchemaDocumentationProvider> =
  SchemaDocumentationProviderEntity.all()
    .map { SchemaDocumentationProviderEntity.provider.getValue(it, SchemaDocumentationProviderEntity::eid) }
    .filter { it.isAcceptableFor(fileAddress) }
