/*
 * Sort key that gives false for directories and directory symlinks, so they sort before files.
 */
package fleet.frontend.filetree

import fleet.api.FileInfo
import fleet.api.isDirectoryOrDirectorySymlink

internal object DirectoriesFirstSortKey : (FileInfo) -> Comparable<*> {
  override fun invoke(it: FileInfo): Comparable<*> =
    !it.isDirectoryOrDirectorySymlink
}
