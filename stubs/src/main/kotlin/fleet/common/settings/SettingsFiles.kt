// Stand-in for the host's settings store (fleet.common.settings): the settings files of the workspace, the
// values they set, and the queries that answer a setting's value from them or from its default.
package fleet.common.settings

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.RefFlags
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.api.workspace.document.MediaType
import fleet.common.WorkspaceEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.DurableEntityType
import fleet.kernel.rete.asValuesFlow
import fleet.util.UID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.CoroutineContext

/** Which settings file: this machine's, the workspace machine's, or the project's. */
enum class SettingsFileLocation { Local, Host, Project }

/** A settings file of the workspace and the document it is read from. */
data class SharedSettingsFile(override val eid: EID) : Entity {
  var location: SettingsFileLocation by locationAttr
  var fileAddress: FileAddress? by fileAddressAttr
  var document: DocumentEntity? by documentAttr

  companion object : DurableEntityType<SharedSettingsFile>(SharedSettingsFile::class, ::SharedSettingsFile) {
    val locationAttr = requiredTransient<SettingsFileLocation>("location")
    val fileAddressAttr = optionalTransient<FileAddress>("fileAddress")
    val documentAttr = optionalRef<DocumentEntity>("document")
  }
}

/** The document of the settings file, under the top-level name some callers import. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val SharedSettingsFile.document: DocumentEntity? get() = this.document

@JvmName("getDocumentForSharedSettingsFile") fun getDocument(file: SharedSettingsFile): DocumentEntity? = file.document

/** One value that one settings file sets. */
data class FileSettingsPropertyEntity(override val eid: EID) : Entity {
  var key: String by keyAttr
  var value: JsonElement by valueAttr
  var fileEntity: SharedSettingsFile by fileEntityAttr
  var contexts: Set<String> by contextsAttr

  companion object : DurableEntityType<FileSettingsPropertyEntity>(FileSettingsPropertyEntity::class, ::FileSettingsPropertyEntity) {
    val indexAttr = requiredTransient<Pair<SettingsFileLocation, String>>("index")
    val idAttr = requiredTransient<Pair<UID, String>>("id")
    val keyAttr = requiredTransient<FileSettingsPropertyEntity, String>("key")
    val valueAttr = requiredTransient<JsonElement>("value")
    val contextsAttr = requiredTransient<Set<String>>("contexts")
    val fileEntityAttr = requiredRef<SharedSettingsFile>("fileEntity", RefFlags.CASCADE_DELETE_BY)
  }
}

/** The values that the settings files set for [key], the most specific file first. */
private fun <T> valuesOf(key: SettingsKey<T>, file: FileAddress?): List<T> {
  val properties = FileSettingsPropertyEntity.keyAttr.entities(key.key).map { it as FileSettingsPropertyEntity }
    .filter { it.fileEntity.location.toSettingsLocation() in key.locations }
    // a project's settings are those of the files under it
    .filterNot { file != null && it.fileEntity.location == SettingsFileLocation.Project && it.fileEntity.fileAddress?.let { a -> file.isUnder(a) } == false }
  // A project file under which [file] lies comes first, then the workspace machine's, then this machine's.
  val ordered = properties.sortedBy { property ->
    val settingsFile = property.fileEntity
    when (settingsFile.location) {
      SettingsFileLocation.Project -> 0
      SettingsFileLocation.Host -> 1
      SettingsFileLocation.Local -> 2
    }
  }
  return ordered.mapNotNull { property ->
    runCatching { Json.decodeFromJsonElement(key.kSerializer, property.value) }.getOrNull()
  }
}

private fun SettingsFileLocation.toSettingsLocation(): SettingsLocation = when (this) {
  SettingsFileLocation.Local -> SettingsLocation.LOCAL
  SettingsFileLocation.Host -> SettingsLocation.HOST
  SettingsFileLocation.Project -> SettingsLocation.PROJECT
}

/** Whether this file lies in the folder that holds the settings file [settingsFile] (its project). */
private fun FileAddress.isUnder(settingsFile: FileAddress): Boolean {
  val projectRoot = settingsFile.path.parent()?.parent() ?: return false
  return hostId == settingsFile.hostId && path.root == projectRoot.root &&
         path.components.take(projectRoot.components.size) == projectRoot.components
}

/** The value of a setting for a file (and its media type): what the settings files set, else its default. */
@Suppress("UNUSED_PARAMETER")
fun <T> querySettingsKey(key: SettingsKey<T>, file: FileAddress? = null, mediaType: MediaType? = null,
                         workspace: WorkspaceEntity? = null): T =
  valuesOf(key, file).firstOrNull() ?: key.defaultValue

/** The value of this setting, for a file (and its media type) when given. */
@JvmName("querySettingsKeyOf")
fun <T> SettingsKey<T>.querySettingsKey(file: FileAddress? = null, mediaType: MediaType? = null): T =
  querySettingsKey(this, file, mediaType)

/** Every value that the settings files set for a setting. */
fun <T> queryAllSettingsKey(key: SettingsKey<T>): List<T> = valuesOf(key, null)

/** Where the settings file of a machine lies on it. */
fun topLevelSettingsFileProtocolPath(): ProtocolPath =
  ProtocolPath.of(java.io.File(System.getProperty("user.home"), ".config/editor/settings.json").path, fleet.api.Os.local())

@Suppress("UNUSED_PARAMETER")
fun topLevelSettingsFileProtocolPath(hostId: HostId): ProtocolPath = topLevelSettingsFileProtocolPath()

@Suppress("UNUSED_PARAMETER")
fun topLevelSettingsFileProtocolPath(context: CoroutineContext): ProtocolPath = topLevelSettingsFileProtocolPath()

/** The settings file of machine [hostId], made empty where it does not exist yet. */
@JvmName("getOrCreateHostSettingsFileForHostId") fun getOrCreateHostSettingsFile(hostId: HostId): FileAddress {
  val path = topLevelSettingsFileProtocolPath(hostId)
  val file = java.io.File(path.toString())
  if (!file.exists()) {
    file.parentFile?.mkdirs()
    file.writeText("{\n}\n")
  }
  return FileAddress(hostId, path)
}

@JvmName("getOrCreateHostSettingsFileOfHostId") fun HostId.getOrCreateHostSettingsFile(): FileAddress = getOrCreateHostSettingsFile(this)

/**
 * Parses the document of every entity of [type] with [parse] and hands each result to [apply]: for the entities there
 * now, then for each entity made later and again whenever the text of an entity's document changes. Runs until
 * cancelled.
 */
suspend fun <E : Entity, C> parseConfigsFromDocument(
  type: com.jetbrains.rhizomedb.EntityType<E>,
  document: kotlin.reflect.KProperty1<E, DocumentEntity?>,
  parse: (String) -> C?,
  apply: com.jetbrains.rhizomedb.ChangeScope.(E, C?) -> Unit,
) {
  var applied = emptyMap<E, String?>()
  fleet.kernel.rete.query { type.all().associateWith { document.get(it)?.text?.toString() } }
    .asValuesFlow()
    .collect { texts ->
      val changed = texts.filter { (entity, text) -> entity !in applied || applied[entity] != text }
      applied = texts
      if (changed.isNotEmpty()) fleet.kernel.change {
        for ((entity, text) in changed) {
          if (com.jetbrains.rhizomedb.exists(entity)) apply(entity, text?.let(parse))
        }
      }
    }
}
