/*
 * Returns the directory address of the first shared workspace root, or null when none exists.
 */
package fleet.frontend.run.impl.terminal

import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity

internal object WorkspaceRootAddressProvider : () -> FileAddress? {
  override fun invoke(): FileAddress? =
    SharedWorkspaceRootEntity.all().firstOrNull()?.dirAddress
}
