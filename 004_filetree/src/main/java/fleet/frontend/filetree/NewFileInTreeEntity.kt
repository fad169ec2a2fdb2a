/*
 * Database entity for a pending new file or directory in a workspace tree, indexed by root, with
 * cascade-delete links to its parent directory and service.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.FSDirectory

interface NewFileInTreeEntity : LegacyEntity {
  @CascadeDeleteBy
  var parent: FSDirectory?

  @CascadeDeleteBy
  var fsService: FsService

  @Indexed
  var root: WorkspaceTreeRoot

  var directory: Boolean

  var committingName: String?
}
