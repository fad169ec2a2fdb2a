/*
 * Builds, for each given file address, a map from the project roots registered at that address to
 * their filtered status entities. The lookups go through the thread-bound database context, not
 * the NoriaContext passed in.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.FileAddress
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.isInternalMode
import noria.NoriaContext

// For each file address, maps its roots to the statuses worth showing: never Ignored, and only Failed outside internal mode.
internal class EntryToProjectRootInfo(private val fileAddresses: List<FileAddress>) : (NoriaContext) -> Map<FileAddress, Map<SharedProjectRootEntity, List<SharedProjectRootStatusEntity>>> {
  /**
   * Roots are found through the file address attribute, and each root's statuses through their
   * root reference, so an address with no roots maps to an empty map.
   */
  override fun invoke(context: NoriaContext): Map<FileAddress, Map<SharedProjectRootEntity, List<SharedProjectRootStatusEntity>>> {
    return fileAddresses.associateWith { fileAddress ->
      val roots = entities(SharedProjectRootEntity.fileAddressAttr, fileAddress)
      // A root whose statuses are all filtered out still appears, mapped to an empty list.
      roots.associateWith { root ->
        lookupImpl(DbContext.threadBound.impl, SharedProjectRootStatusEntity::root, root, SharedProjectRootStatusEntity::class).filter { status ->
          status.status != ProjectRootStatus.Ignored && (isInternalMode() || status.status is ProjectRootStatus.Failed)
        }
      }
    }
  }
}
