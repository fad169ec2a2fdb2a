package fleet.frontend.layout

import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

/** The shared tab state of an editor: the [SharedTabEntity] that others follow, keyed by the editor's document. */
interface EditorSharedLayoutEntity : SharedTabEntity {
  @CascadeDeleteBy
  var editorEntity: EditorEntity
  @CascadeDeleteBy
  var document: DocumentEntity
}
