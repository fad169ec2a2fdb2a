package fleet.frontend.filetree

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.parent
import fleet.api.resolveChild
import fleet.common.backend.ExternalLibraryEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.fsService
import fleet.common.topology.servingHostId
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.filetree.fsentry.internal.reifyFsEntry
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.waitForNotNull

public fun ContributionScope.workspaceTreeSettingKeysExt() {
  settings {
    setting(WorkspaceTreeSettingsKeys.exclude) {
      ui {
        presentableName = "Exclude"
        group = SettingsGroups.files
        priority = -5
      }
    }
    setting(WorkspaceTreeSettingsKeys.compactDirectories) {
      ui {
        presentableName = "Enable compact folders"
        group = SettingsGroups.files
        priority = 120
      }
    }
    setting(WorkspaceTreeSettingsKeys.selectOpenedFile) {
      ui {
        presentableName = "Select open file in Files tool"
        group = SettingsGroups.files
        priority = 115
      }
    }
  }
}

internal fun NewFileInTreeEntity.fileAddress(newName: String): FileAddress? {
  // Resolves newName against the parent's address first. With no parent, newName is parsed as a
  // path on the serving host, and the result is null if it is not a valid path.
  return parent?.fileAddress()?.resolveChild(newName)
         ?: ProtocolPath.Companion.ofOrNull(newName, fsService.os)?.let { path ->
           FileAddress(host = fsService.servingHostId, path = path)
         }
}

/**
 * Attempts to reify the [FSEntry] which corresponds to [fileAddress] and schedules fetching of its parent directories
 * up to the topmost root.
 * If the [FSEntry] for [fileAddress] could not be reified return null.
 * If the [FSEntry] for [fileAddress] is successfully reified it is returned.
 */
internal suspend fun reifyFsEntryForRevealingInFilesTree(fileAddress: FileAddress): FSEntry? {
  // Suspends until a filesystem service for the address's host is available.
  val fsService = waitForNotNull { fsService(of = fileAddress) }
  val entry = reifyFsEntry(fsService, fileAddress.path, fetchParent = false) ?: return null

  val entryParent = entry.parent
  val entryParentFileAddress = fileAddress.parent

  // An entry with no parent has no directories to fetch.
  if (entryParent != null && entryParentFileAddress != null) {
    val directoriesToFetch = parentsFromTheTopMostRoot(entryParent, entryParentFileAddress)

    if (directoriesToFetch.isNotEmpty()) {
      // All fetches are scheduled in one change.
      change {
        for (directory in directoriesToFetch) {

          // Skip directories that no longer exist in the db.
          if (directory.exists()) {
            scheduleFetching(directory, FetchRequest.FETCH_WHILE_SINGLE_CHILD)
          }
        }
      }
    }
  }
  return entry
}

/**
 * Returns [fsDirectory] followed by its parent directories, ending with the topmost workspace or external library root.
 * Returns an empty list if none of them is such a root.
 */
private fun parentsFromTheTopMostRoot(fsDirectory: FSDirectory, fileAddress: FileAddress): List<FSDirectory> {
  // Roots are matched by address, combining workspace root directories with every external library
  // root.
  val rootEntityIds = SharedWorkspaceRootEntity.all().map { it.dirAddress }.toSet() +
                      byEntityType(ExternalLibraryEntity::class).flatMap { it.roots.map { it.fileAddress } }
  // Walks directory and address up in lockstep and stops when either runs out of parents. Trailing
  // ancestors that aren't roots are dropped, so the list ends at the topmost root, or is empty if
  // none matched: for /w/src/pkg with root /w, it gives pkg, src, w and drops /.
  return generateSequence(fsDirectory to fileAddress) { (dir, address) ->
    val parentDir = dir.parent
    val parentAddress = address.parent

    if (parentDir != null && parentAddress != null) {
      parentDir to parentAddress
    }
    else {
      null
    }
  }.toList().dropLastWhile { (_, dirAddress) ->
    dirAddress !in rootEntityIds
  }.map { (dir, _) ->
    dir
  }
}
