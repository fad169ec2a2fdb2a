package fleet.frontend.template

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

/**
 * The template chooser open over a new file's editor: at most one per editor, deleted with it.
 */
interface FileTemplateChooserEntity : LegacyEntity {
  /** Indexed, so the chooser of an editor can be looked up. */
  @Indexed
  @CascadeDeleteBy
  var editor: EditorEntity
  var document: DocumentEntity
  /** The template whose content the document holds now. */
  var currentTemplate: FileTemplate
  /** True while a template's content is being written into the document. */
  var updating: Boolean
}
