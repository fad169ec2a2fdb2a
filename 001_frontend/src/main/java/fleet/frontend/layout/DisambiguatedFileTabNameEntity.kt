/*
 * Keeps editor tab titles unique when several open files share a name. Callers record each tab's
 * file address in one registry map keyed by UID. The worker watches that map, computes shortened
 * path names for every clashing name and stores them as one entity per clashing address, which the
 * lookup reads. The worker contribution must run before the registry helpers, since they need its
 * registry entity.
 */
package fleet.frontend.layout

import com.intellij.filename.UniqueNameBuilder
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.get
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.name
import fleet.api.separator
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.map
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import fleet.util.UID
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.flow.map

fun ContributionScope.disambiguatingFileTabNamesWorker() {
  // The registry starts empty, and it is the instance that single() finds in the helpers below.
  val registryEntity = new_(DisambiguatedFileTabNamesRegistryEntity) {
    it[DisambiguatedFileTabNamesRegistryEntity.registry] = persistentMapOf()
  }
  worker("disambiguate file tab names") {
    val separator = Os.local().separator.toString()
    query { registryEntity[DisambiguatedFileTabNamesRegistryEntity.registry] }
      .map { it.values }
      .matchesFlow()
      .map { it.value }
      .collect { fileAddresses ->
        // group all file addresses by their name
        val newTabNames: Map<FileAddress, String> = buildMap {
          // Repeated paths count once, so two tabs on one file don't clash with each other; a name
          // held by only one path gets no entry.
          fileAddresses.distinctBy { it.path }.groupBy { it.name }.values.forEach { fileAddressGroup ->
            if (fileAddressGroup.size > 1) {
              // files sharing a name are shown with the shortest unique part of their path
              val nameBuilder = UniqueNameBuilder<String>("", separator)
              val fileAddressToPathString = fileAddressGroup.associateWith { it.path.joinToString('/') }
              fileAddressToPathString.values.forEach { pathString -> nameBuilder.addPath(pathString, pathString) }
              fileAddressToPathString.forEach { (fileAddress, pathString) ->
                put(fileAddress, nameBuilder.getShortPath(pathString))
              }
            }
          }
        }
        // match the new addresses in the registry with existing tab name entities
        change {
          // remove obsolete ones
          for (entity in DisambiguatedFileTabNameEntity.all()) {
            // Deleting before upserting lets a name that stops clashing, e.g. one of two Main.kt
            // tabs closed, fall back to its plain name.
            if (entity[DisambiguatedFileTabNameEntity.fileAddressAttr] !in newTabNames) {
              entity.delete()
            }
          }
          // add new ones
          for ((fileAddress, name) in newTabNames) {
            // Keyed on the address, so an existing entity is updated in place instead of
            // duplicated.
            upsert(DisambiguatedFileTabNameEntity, DisambiguatedFileTabNameEntity.fileAddressAttr, fileAddress) {
              it[DisambiguatedFileTabNameEntity.fileAddressAttr] = fileAddress
              it[DisambiguatedFileTabNameEntity.nameAttr] = name
            }
          }
        }
      }
  }
}

/**
 * Addresses without an entity, i.e. names that don't clash, get their plain file name.
 */
fun lookupDisambiguatedFileTabName(fileAddress: FileAddress): String {
  return DisambiguatedFileTabNameEntity.fileAddressAttr.entity(fileAddress)?.get(DisambiguatedFileTabNameEntity.nameAttr)
         ?: fileAddress.name
}

fun ChangeScope.addFileTabNameToRegistry(uid: UID, fileAddress: FileAddress) {
  val registryEntity = DisambiguatedFileTabNamesRegistryEntity.single()
  val map = registryEntity[DisambiguatedFileTabNamesRegistryEntity.registry]
  // Writing the new map back is what re-triggers the worker's query; a repeated UID replaces its
  // earlier address.
  registryEntity[DisambiguatedFileTabNamesRegistryEntity.registry] = map.put(uid, fileAddress)
}

fun ChangeScope.removeFileTabNameToRegistry(uid: UID) {
  val registryEntity = DisambiguatedFileTabNamesRegistryEntity.single()
  val map = registryEntity[DisambiguatedFileTabNamesRegistryEntity.registry]
  registryEntity[DisambiguatedFileTabNamesRegistryEntity.registry] = map.remove(uid)
}
