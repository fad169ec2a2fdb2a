/*
 * Declares an editor interline entity that refers to a breakpoint anchor, a prompt document and a
 * prompt editor.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy

import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.editor.components.EditorInterlineEntity

interface BreakpointSettingsInterlineEntity : EditorInterlineEntity {
  @CascadeDeleteBy
  var breakpointAnchorEntity: DebugBreakpointAnchorEntity

  /**
   * This property carries CascadeDelete as well as CascadeDeleteBy, as promptEditor does, while
   * the anchor reference carries only CascadeDeleteBy.
   */
  @CascadeDelete
  @CascadeDeleteBy
  var promptDocumentEntity: DocumentEntity

  @CascadeDelete
  @CascadeDeleteBy
  var promptEditor: EditorEntity
}
