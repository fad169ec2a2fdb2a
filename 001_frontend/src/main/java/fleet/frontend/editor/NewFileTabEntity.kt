package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.FileAddress
import fleet.api.resolveChild
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.UID

interface NewFileTabEntity: LegacyEntity {
  @Unique
  var uid: UID

  @CascadeDeleteBy
  var document: DocumentEntity

  var directory: FileAddress

  var siblingNames: Set<String>

  var fileName: String
  /**
   * Recomputed on every read, so changing directory or fileName changes it.
   */
  val fileAddress: FileAddress
    get() {
      return directory.resolveChild(fileName)
    }

  /**
   * At most one tab per editor; deletion cascades both ways between tab and editor.
   */
  @Unique
  @CascadeDelete
  @CascadeDeleteBy
  var editor: EditorEntity
}
