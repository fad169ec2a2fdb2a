/*
 * Edits a list-valued settings key in the settings file of the host serving fsService: that file
 * is opened as a text document, the current list is read, and a changed list is written back.
 */
package fleet.frontend.settings

import fleet.common.FsService
import fleet.common.settings.SettingsKey
import fleet.common.settings.changeInDocument
import fleet.common.settings.getOrCreateHostSettingsFile
import fleet.common.topology.HostServiceEntity
import fleet.common.topology.servingHostId
import fleet.frontend.document.querySettingsKey
import fleet.frontend.navigation.openTextDocument

suspend fun <T : Any> SettingsKey<List<T>>.appendInHostSettings(fsService: FsService, newValue: T) {
  // Throws ClassCastException unless fsService is a HostServiceEntity; the host's settings file is
  // created if it does not exist.
  val path = (fsService as HostServiceEntity).servingHostId.getOrCreateHostSettingsFile()
  openTextDocument(path) { documentEntity ->
    val oldList: List<T> = querySettingsKey(documentEntity)
    // Duplicates are kept, so appending 3 to [1, 3] writes [1, 3, 3].
    val newList = oldList + newValue
    changeInDocument(documentEntity, newList)
  }
}

suspend fun <T : Any> SettingsKey<List<T>>.removeInHostSettings(fsService: FsService, predicate: (T) -> Boolean) {
  val path = (fsService as HostServiceEntity).servingHostId.getOrCreateHostSettingsFile()
  openTextDocument(path) { documentEntity ->
    val oldList: List<T> = querySettingsKey(documentEntity)
    // If no element matches, the same list is written back.
    val newList = oldList.filterNot(predicate)
    changeInDocument(documentEntity, newList)
  }
}
