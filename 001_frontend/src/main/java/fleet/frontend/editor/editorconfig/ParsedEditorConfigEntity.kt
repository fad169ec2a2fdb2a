/*
 * Models a stored entity that pairs an EditorConfigEntity with its parsed ec4j EditorConfig, which
 * may be null.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.EditorConfigEntity
import org.ec4j.core.model.EditorConfig

interface ParsedEditorConfigEntity : LegacyEntity {
  @Unique @CascadeDeleteBy var editorConfigEntity: EditorConfigEntity
  var editorConfig: EditorConfig?
}
