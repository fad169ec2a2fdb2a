package fleet.frontend.settings.entity

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.getOptional
import com.jetbrains.rhizomedb.getRequired
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FsEvent
import fleet.api.RpcResult
import fleet.api.child
import fleet.api.parent
import fleet.common.WatchService
import fleet.common.document.DocumentFileEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.service
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.frontend.document.findDocumentApi
import fleet.frontend.settings.getOrCreateFrontendSettingsFile
import fleet.frontend.settings.notification.SettingsNotificationType
import fleet.frontend.settings.notification.createSettingsNotification
import fleet.kernel.Durable
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import fleet.kernel.waitForNotNull
import fleet.util.logging.KLoggers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

private val settingsFilesLog by lazy { KLoggers.logger(SharedSettingsFile::class) }

private val settingsJson = Json { isLenient = true }

/**
 * Reads the frontend's settings files into the settings store: this machine's settings JSON, and the settings file of
 * each workspace root (its `.fleet/settings.json`, where the settings view writes the root's settings). Every top-level
 * key of a file becomes a [FileSettingsPropertyEntity] of the file's [SharedSettingsFile]. A file is opened as a document
 * when it is first seen (or, missing then, once it is made), and read again whenever the text of its document changes.
 */
fun ContributionScope.parseFrontendSettingsFiles() {
  worker("parse frontend settings files") {
    val address = getOrCreateFrontendSettingsFile()
    val local = change {
      SharedSettingsFile.all().firstOrNull { it.location == SettingsFileLocation.Local }
      ?: newSettingsFile(SettingsFileLocation.Local, address)
    }
    val read = HashSet<SharedSettingsFile>()
    // A file's document is the one opened on its address (by the settings view or the changer) until one is set: the
    // changer's commits find the file by it, and its text is followed.
    query {
      val roots = SharedWorkspaceRootEntity.all().map { it.dirAddress.child(".fleet", "settings.json") }
      val files = (listOf(local) + SharedSettingsFile.all().filter { it.location == SettingsFileLocation.Project }).filter { it.exists() }
      roots to files.map { file -> file to (file.document ?: file.openedDocument())?.let { it to it.text.toString() } }
    }
      .asValuesFlow()
      .collect { (roots, files) ->
        val missing = roots.filter { root -> files.none { it.first.fileAddress == root } }
        if (missing.isNotEmpty()) change { missing.forEach { newSettingsFile(SettingsFileLocation.Project, it) } }
        for ((file, found) in files) {
          // Opened as a document, which the document service follows on disk (edited there by another program too).
          if (read.add(file)) file.fileAddress?.let { launch { openWhenThere(it) } }
          if (found != null) change {
            if (file.exists() && file.document == null && file.openedDocument() == found.first) file.document = found.first
            putSettingsFromText(file, found.second)
          }
        }
      }
  }
}

/**
 * Opens the settings file at [address] as a document, at once if it is there, else once it is made (a workspace root's
 * file is made when the root first gets a setting): its folder is watched until then.
 */
private suspend fun openWhenThere(address: FileAddress) {
  val api = findDocumentApi(address)
  if (api.openTextFile(address) is RpcResult.Success) return
  val events = waitForNotNull { service(address.hostId, WatchService::class) }.watchEvents(requireNotNull(address.parent()).path, 1)
  try {
    // Tried again once watched (made in between, it tells no event), then on each event of it.
    if (api.openTextFile(address) is RpcResult.Success) return
    for (event in events) {
      if ((event is FsEvent.Rescan || event.path == address.path) && api.openTextFile(address) is RpcResult.Success) return
    }
  }
  finally {
    events.cancel()
  }
}

private fun SharedSettingsFile.openedDocument() = fileAddress?.let { lookupOne(DocumentFileEntity::fileAddress, it) }?.document

private fun ChangeScope.newSettingsFile(location: SettingsFileLocation, address: FileAddress): SharedSettingsFile =
  new_(SharedSettingsFile) {
    it.set(SharedSettingsFile.locationAttr, location)
    it.set(SharedSettingsFile.fileAddressAttr, address)
  }

/**
 * Makes the settings of [file] those that [text] sets. A text that does not parse as a JSON object leaves them as
 * they are, so a file in the middle of an edit keeps its last good values.
 */
private fun ChangeScope.putSettingsFromText(file: SharedSettingsFile, text: String) {
  if (!file.exists()) return
  val values: Map<String, JsonElement> = try {
    settingsJson.parseToJsonElement(text.ifBlank { "{}" }) as? JsonObject
  }
  catch (e: IllegalArgumentException) {
    settingsFilesLog.warn { "settings file ${file.fileAddress} does not parse: ${e.message}" }
    null
  } ?: run {
    // Reported to the user, not thrown: the file keeps its last good values until it is fixed.
    createSettingsNotification(
      "Settings error",
      "The settings file ${file.fileAddress?.path ?: ""} is not a correct JSON object; its last correct values stay in force until it is fixed.",
      SettingsNotificationType.ERROR,
      file,
    )
    return
  }
  val existing = FileSettingsPropertyEntity.all().filter { it.fileEntity == file }
  // Keys that the file no longer sets go; the others take the file's value.
  existing.filter { it.key !in values }.forEach { delete(it) }
  val byKey = existing.filter { it.key in values }.associateBy { it.key }
  for ((key, value) in values) {
    val property = byKey[key]
    if (property != null) {
      if (property.value != value) property.value = value
    }
    else {
      new_(FileSettingsPropertyEntity) {
        it.set(FileSettingsPropertyEntity.indexAttr, file.location to key)
        it.set(FileSettingsPropertyEntity.idAttr, file.getRequired(Durable.id) to key)
        it.set(FileSettingsPropertyEntity.keyAttr, key)
        it.set(FileSettingsPropertyEntity.valueAttr, value)
        it.set(FileSettingsPropertyEntity.contextsAttr, emptySet())
        it.set(FileSettingsPropertyEntity.fileEntityAttr, file)
        it.set(Durable.storageKeyAttr, file.getOptional(Durable.storageKeyAttr))
      }
    }
  }
}
