/*
 * Ranks run-configuration type suggestions in schema completion by querying the entity database
 * for two sort keys. The major key marks a type for which a config already exists under the file's
 * project root, or in the config group of the run-config document being edited. The minor key
 * sorts types into three tiers: the type's plugin layer belongs to a configurator of that project
 * root, of any shared project root, or of none. Each check is a data-class CachedQuery, so equal
 * arguments give equal query keys and go through cachedQuery together.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.CachedQuery
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Q
import com.jetbrains.rhizomedb.cachedQuery
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.FileAddress
import fleet.api.parent
import fleet.common.document.DocumentFileEntity
import fleet.common.fs.SharedConfiguratorEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.api.RunTaskConfigEntity
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.frontend.run.api.pluginLayer
import fleet.frontend.run.impl.isRunConfig
import fleet.kernel.plugins.LoadedPluginEntity
import fleet.kernel.plugins.PluginLayerEntity
import fleet.bundles.PluginName
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.run.TaskType
import fleet.schema.common.Schema
import fleet.schema.frontend.NodeDescription
import fleet.schema.frontend.SchemaCompletionItemPriorityProvider
import fleet.schema.frontend.Selection
import kotlin.reflect.KMutableProperty1

internal object RunConfigTypePriorityProvider : SchemaCompletionItemPriorityProvider {
  override suspend fun getPriorityMajor(
    completionItem: CompletionItem,
    schema: Schema,
    selection: Selection,
    description: NodeDescription?,
    fileAddress: FileAddress?,
  ): Int {
    // A null key, file address or project dir skips the cached query and yields 1.
    val typeKey = getTypeKey(completionItem)
    val projectDir = fileAddress?.getRunConfigProjectDir()
    // Returns 0 only when a config of this type is found under the project dir or in the run
    // file's config group; every other case returns 1.
    return if (typeKey != null && projectDir != null && fileAddress != null && cachedQuery(CachedOtherConfigExists(typeKey, projectDir, fileAddress))) {
      0
    }
    else {
      1
    }
  }

  override suspend fun getPriorityMinor(
    completionItem: CompletionItem,
    schema: Schema,
    selection: Selection,
    description: NodeDescription?,
    fileAddress: FileAddress?,
  ): Long {
    val typeKey = getTypeKey(completionItem)
    val projectDir = fileAddress?.getRunConfigProjectDir()
    // Branches are checked in order. For example, a type whose plugin layer exists but is attached
    // to no project root falls through both queries to 2, and a null key also yields 2.
    return when {
      typeKey == null -> 2L
      projectDir != null && cachedQuery(CachedTaskTypeInFileAddress(typeKey, projectDir)) -> 0L
      cachedQuery(CachedTaskTypeInAnyProjectRoot(typeKey)) -> 1L
      else -> 2L
    }
  }

  /**
   * Basic items prefer the insert text and fall back to the label. A snippet with an empty key
   * list yields null. Any other item kind throws.
   */
  private fun getTypeKey(completionItem: CompletionItem): String? = when (completionItem) {
    is CompletionItem.Basic -> completionItem.insertText ?: completionItem.label
    is CompletionItem.Snippet -> completionItem.key.firstOrNull()
    else -> error("Unexpected completion item: $completionItem")
  }

  /**
   * For a run-config file at a/b/c the result is a, the grandparent; for any other file at a/b it
   * is also a, the parent. Either result is null when the chain runs out.
   */
  private fun FileAddress.getRunConfigProjectDir(): FileAddress? {
    return if (isRunConfig()) {
      return parent?.parent
    }
    else {
      parent
    }
  }

  // Single entity whose property has the given value, or null; several matches are an error.
  private inline fun <reified E : LegacyEntity, V> lookupOne(prop: KMutableProperty1<E, V>, value: V): E? {
    var single: E? = null
    var found = false
    // A second match throws on the spot, so the loop never reads past two elements; no match
    // returns null.
    for (element in lookupImpl(DbContext.threadBound.impl, prop, value, E::class)) {
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $prop and value $value")
      }
      single = element
      found = true
    }
    return single
  }

  private data class CachedTaskTypeInAnyProjectRoot(
    val runTaskTypeId: String,
  ) : CachedQuery<Boolean> {
    override fun DbContext<Q>.query(): Boolean {
      // A task type with no plugin layer can never match, so the query ends early with false.
      val taskPluginLayer = pluginLayer(TaskType(runTaskTypeId))
                            ?: return false
      return SharedProjectRootEntity.all().any {
        hasPluginLayerEntity(it, taskPluginLayer)
      }
    }
  }

  private data class CachedTaskTypeInFileAddress(
    val runTaskTypeId: String,
    val fileAddress: FileAddress,
  ) : CachedQuery<Boolean> {
    override fun DbContext<Q>.query(): Boolean {
      val taskPluginLayer = pluginLayer(TaskType(runTaskTypeId))
                            ?: return false
      // Only shared project roots whose address equals this exact address are checked, not roots
      // that merely enclose it.
      return SharedProjectRootEntity.fileAddressAttr.entities(fileAddress).any {
        hasPluginLayerEntity(it, taskPluginLayer)
      }
    }
  }

  private data class CachedOtherConfigExists(
    val runTaskTypeId: String,
    val projectRootAddress: FileAddress,
    val runFileAddress: FileAddress,
  ) : CachedQuery<Boolean> {
    override fun DbContext<Q>.query(): Boolean {
      // For each root at this address, both provided and task run configs registered to it are
      // searched by type id. The non-short-circuit `or` runs both lookups even after the first one
      // matches.
      val taskAnywhere = SharedProjectRootEntity.fileAddressAttr.entities(projectRootAddress).any {
        lookupImpl(DbContext.threadBound.impl, ProvidedRunConfigEntity::sharedProjectRootEntity, it, ProvidedRunConfigEntity::class).any { it.type.id == runTaskTypeId } or
        lookupImpl(DbContext.threadBound.impl, RunTaskConfigEntity::sharedProjectRootEntity, it, RunTaskConfigEntity::class).any { it.type.id == runTaskTypeId }
      }
      // Follows file to document, then to run-config document, then to config group. A missing
      // link or null configs gives null, which counts as false below, and more than one match at
      // any link throws.
      val taskInAnyDocument = lookupOne(DocumentFileEntity::fileAddress, runFileAddress)?.document?.let {
        lookupOne(RunConfigDocumentEntity::document, it)?.let { document ->
          lookupOne(DocumentBasedRunConfigGroupEntity::runDocument, document)?.let { group ->
            group.configs()?.any { it.type.id == runTaskTypeId }
          }
        }
      }
      return taskAnywhere || taskInAnyDocument == true
    }
  }

  private fun hasPluginLayerEntity(
    sharedProjectRootEntity: SharedProjectRootEntity,
    entity: PluginLayerEntity,
  ): Boolean {
    // Per configurator id, resolves its plugin name, then the loaded plugin, then that plugin's
    // layers. A missing link makes that configurator count as false.
    return sharedProjectRootEntity.configurators.any { configuratorId ->
      val configuratorPluginName = lookupOne(SharedConfiguratorEntity::configuratorId, configuratorId)?.pluginName
      configuratorPluginName
        ?.let { lookupOne(LoadedPluginEntity::pluginName, PluginName(it)) }
        ?.let { lookupImpl(DbContext.threadBound.impl, PluginLayerEntity::plugin, it, PluginLayerEntity::class) }
        ?.contains(entity) ?: false
    }
  }
}
