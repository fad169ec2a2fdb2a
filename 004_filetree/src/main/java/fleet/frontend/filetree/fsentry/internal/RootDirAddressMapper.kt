/*
 * A reusable function object that maps each shared workspace root entity to its directory address.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity

internal object RootDirAddressMapper : (SharedWorkspaceRootEntity) -> FileAddress {
  override fun invoke(root: SharedWorkspaceRootEntity) = root.dirAddress
}
