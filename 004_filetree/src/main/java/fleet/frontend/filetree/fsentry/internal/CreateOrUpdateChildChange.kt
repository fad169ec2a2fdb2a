/*
 * A change that applies one FileInfo as a child of the given directory, creating or updating that
 * entry, and returns it.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileInfo
import fleet.common.FsService

internal class CreateOrUpdateChildChange(
  private val fsService: FsService,
  private val childInfo: FileInfo,
  private val fsDirectory: FSDirectory,
) : (ChangeScope) -> FSEntry {
  override fun invoke(scope: ChangeScope): FSEntry = scope.run {
    createOrUpdateChild(fsService, childInfo, fsDirectory)
  }
}
