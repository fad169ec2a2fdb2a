// Stand-in for the host's external libraries (fleet.common.backend): the libraries that a project uses from
// outside its folders, and their root folders.
package fleet.common.backend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress
import fleet.common.HostEntityType
import fleet.common.fs.SharedProjectRootEntity

interface ExternalLibraryEntity : LegacyEntity {
  var projectRoot: SharedProjectRootEntity
  var name: String
  var roots: Set<ExternalLibraryRootEntity>

  companion object : HostEntityType<ExternalLibraryEntity>(ExternalLibraryEntity::class)
}

interface ExternalLibraryRootEntity : LegacyEntity {
  var fileAddress: FileAddress

  companion object : HostEntityType<ExternalLibraryRootEntity>(ExternalLibraryRootEntity::class)
}
