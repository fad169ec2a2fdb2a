// Stand-in for the host's editor entity (fleet.common.document.EditorEntity): one editor of a document, for one user.
package fleet.common.document

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.common.user.UserEntity
import fleet.kernel.DurableEntity

/** An editor keeps its document open: it is a document retainer, whose document it shows. */
interface EditorEntity : LegacyEntity, DurableEntity, DocumentRetainerEntity {
  var user: UserEntity
  var visible: Boolean
  var focused: Boolean

  /** Whether the editor is set up (it exists in the database). */
  val isInitialized: Boolean get() = com.jetbrains.rhizomedb.exists(this)

  companion object : HostEntityType<EditorEntity>(EditorEntity::class)
}
