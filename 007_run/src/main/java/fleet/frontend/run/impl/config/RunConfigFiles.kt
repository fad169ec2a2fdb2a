package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FsEvent
import fleet.api.child
import fleet.api.parent
import fleet.common.WatchService
import fleet.common.document.DocumentFileEntity
import fleet.common.document.documentFileId
import fleet.common.document.getDocumentFileEntity
import fleet.common.document.openAndLeakTextDocument
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.service
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.common.run.impl.configId
import fleet.frontend.document.findDocumentApi
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.kernel.waitForNotNull
import fleet.schema.common.ArraySchema
import fleet.schema.common.NullSchema
import fleet.schema.common.ObjectSchema
import fleet.schema.common.Schema
import fleet.schema.common.SchemaViolation
import fleet.schema.common.TypedObjectSchema
import fleet.util.CancellationToken
import fleet.util.cancellationToken
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.job
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.IOException

/**
 * The run configurations of the workspace's run.json files: each workspace root's .fleet/run.json is followed on disk
 * as a run document, and the configurations of every run document are read from its text.
 */
fun ContributionScope.runConfigFiles() {
  worker("run.json files") { watchRunConfigFiles() }
  worker("run configurations") { updateRunConfigFilesOnSchemaChange() }
}

/**
 * Follows the .fleet/run.json of each workspace root: while the file is there its document is open and a run
 * document shares it; the document is read again when the file changes on disk (unless it has unsaved edits); the
 * run document and its configurations go when the file does.
 */
internal suspend fun watchRunConfigFiles() {
  SharedWorkspaceRootEntity.launchOnEachEntity { root -> watchRunConfigFile(root.dirAddress.child(".fleet", "run.json")) }
}

private suspend fun watchRunConfigFile(file: FileAddress) {
  val watcher = waitForNotNull { service(file.hostId, WatchService::class) }
  val events = watcher.watchEvents(requireNotNull(file.parent()).path, 1)
  try {
    readRunConfigFile(file, present = true)
    for (event in events) {
      when {
        event is FsEvent.Rescan -> readRunConfigFile(file, present = true)
        event.path == file.path -> readRunConfigFile(file, present = event is FsEvent.Changed)
      }
    }
  }
  finally {
    events.cancel()
  }
}

private suspend fun readRunConfigFile(file: FileAddress, present: Boolean) {
  val fileEntity = lookupOne(DocumentFileEntity::fileAddress, file)?.takeIf { it.exists() && it.document != null }
  if (!present) {
    val runDocument = fileEntity?.document?.let { lookupOne(RunConfigDocumentEntity::document, it) } ?: return
    change { if (runDocument.exists()) forgetRunDocument(runDocument) }
    return
  }
  val api = findDocumentApi(file)
  val document = if (fileEntity == null) {
    try {
      openAndLeakTextDocument(api, file)
    }
    catch (_: IOException) {
      return // no such file (yet)
    }
  }
  else {
    if (!fileEntity.isDirty) api.reload(fileEntity.documentFileId())
    fileEntity.document ?: return
  }
  change {
    if (document.exists() && lookupOne(RunConfigDocumentEntity::document, document) == null) {
      new(RunConfigDocumentEntity::class) { this.document = document }
    }
  }
}

/** Removes [runDocument] with its configurations (its entries go with it). */
private fun ChangeScope.forgetRunDocument(runDocument: RunConfigDocumentEntity) {
  lookup(DocumentBasedRunConfigGroupEntity::runDocument, runDocument).forEach { group ->
    group.configs().forEach { delete(it) }
    delete(group)
  }
  delete(runDocument)
}

/**
 * Keeps the configurations of every run document in step with its text and with the run.json schema: on each change
 * of either, the text is parsed and committed; a text that is no JSON object (while it is typed) leaves what was
 * committed before.
 */
internal suspend fun updateRunConfigFilesOnSchemaChange() {
  launchOnEachEntity<RunConfigDocumentEntity> { runDocument ->
    // A run document that goes (its file removed) reads as nothing until its run is cancelled.
    queryAsFlow { runDocument.takeIf { it.exists() }?.let { it.document.text to currentRunConfigSchema() } }.collectLatest { read ->
      val (text, schema) = read ?: return@collectLatest
      val (name, items) = parseRunConfig(text.charSequence(), coroutineContext.job.cancellationToken()) ?: return@collectLatest
      change { if (runDocument.exists()) commitRunConfig(this, schema, runDocument, name, items) }
    }
  }
}

private fun currentRunConfigSchema(): Schema = byEntityType(RunConfigSchemaEntity::class).firstOrNull()?.schema ?: NullSchema

@OptIn(ExperimentalSerializationApi::class)
private val runConfigJson = Json {
  allowComments = true
  allowTrailingComma = true
}

/**
 * The name and the configurations of a run.json text: its top-level "name" ("" when it has none) and the objects of
 * its "configurations" array. Null when the text is no JSON object.
 */
internal fun parseRunConfig(text: CharSequence, cancellationToken: CancellationToken): Pair<String, List<JsonObject>>? {
  cancellationToken.checkCancelled()
  val root = try {
    runConfigJson.parseToJsonElement(text.toString().ifBlank { "{}" }) as? JsonObject
  }
  catch (_: IllegalArgumentException) {
    null
  } ?: return null
  val name = (root["name"] as? JsonPrimitive)?.takeIf { it.isString }?.content.orEmpty()
  val items = (root["configurations"] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
  return name to items
}

/**
 * Makes the configurations of [runDocument] those of [items], in the group named [name] (when empty, the name of the
 * project folder). A configuration keeps its entity while its name stays, so what refers to it (recent runs) follows
 * an edit. A configuration with no name, a name used before in the file, no type, or JSON that the [schema] of its
 * type refuses is broken: the document's first broken one is its broken entry.
 */
internal fun commitRunConfig(tr: ChangeScope, schema: Schema, runDocument: RunConfigDocumentEntity, name: String, items: List<JsonObject>) {
  with(tr) {
    val group = lookupOne(DocumentBasedRunConfigGroupEntity::runDocument, runDocument)
                ?: new(DocumentBasedRunConfigGroupEntity::class) { this.runDocument = runDocument }
    group.groupName = name.ifEmpty {
      runDocument.document.getDocumentFileEntity()?.fileAddress?.parent()?.parent()?.path?.name ?: "run.json"
    }
    val cases = configurationCases(schema)
    val existing = group.configs().associateBy { it.name }
    val kept = LinkedHashMap<String, DocumentBasedRunConfigEntity>()
    var broken: Pair<String?, String>? = null
    for (item in items) {
      val configName = (item["name"] as? JsonPrimitive)?.takeIf { it.isString }?.content
      val problem = when {
        configName == null -> "Cannot find required field name"
        configName in kept -> "Duplicate run configuration name '$configName'"
        else -> violationOf(cases, item)
      }
      if (problem != null) {
        broken = broken ?: (configName to problem)
        continue
      }
      val config = existing[configName] ?: new(DocumentBasedRunConfigEntity::class)
      try {
        config.apply(documentBasedRunConfigInitializer(configName!!, group, item))
      }
      catch (e: ParsingException) {
        if (config !in existing.values) delete(config)
        broken = broken ?: (configName to e.message.orEmpty())
        continue
      }
      kept[configName] = config
      val id = config.configId()
      val entry = lookupOne(DocumentConfigEntryEntity::id, id) ?: new(DocumentConfigEntryEntity::class) {
        this.id = id
        this.runDocument = runDocument
      }
      entry.config = item
    }
    group.configs().filter { it !in kept.values }.forEach { delete(it) }
    val keptIds = kept.values.mapTo(HashSet()) { it.configId() }
    lookup(DocumentConfigEntryEntity::runDocument, runDocument).filter { it.id !in keptIds }.forEach { delete(it) }
    val brokenEntry = lookupOne(BrokenDocumentConfigEntry::runDocument, runDocument)
    when (val b = broken) {
      null -> brokenEntry?.let { delete(it) }
      else -> {
        RunConfigSchemaLogger.logger.info { "Broken run configuration ${b.first} in ${group.groupName}: ${b.second}" }
        (brokenEntry ?: new(BrokenDocumentConfigEntry::class) { this.runDocument = runDocument }).name = b.first
      }
    }
  }
}

/** The schema of each configuration type that a run.json [schema] knows, by type id. */
private fun configurationCases(schema: Schema): Map<String, ObjectSchema> {
  val configurations = (schema as? ObjectSchema)?.properties?.firstOrNull { it.key == "configurations" }?.schema
  return ((configurations as? ArraySchema)?.items as? TypedObjectSchema)?.cases.orEmpty()
}

/** What the schema of its type finds wrong with [item]; null when its type has no schema here. */
private fun violationOf(cases: Map<String, ObjectSchema>, item: JsonObject): String? {
  val type = (item["type"] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: return null
  val case = cases[type] ?: return null
  return ArrayList<SchemaViolation>().also { case.check(item, emptyList(), it) }.firstOrNull()
    ?.let { (listOf("configuration") + it.path).joinToString(".") + ": " + it.problem.message }
}
