/*
 * Provides a function object for setting up a breakpoint settings interline entity. Each call
 * copies the stored breakpoint anchor onto the interline, the cloned document onto its prompt
 * document, and the editor onto its prompt editor.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

class InterlineBreakpointSettingsInitializer(
  private val breakpointAnchorEntity: DebugBreakpointAnchorEntity,
  private val documentClone: DocumentEntity,
  private val dbEditor: EditorEntity,
) : (BreakpointSettingsInterlineEntity) -> Unit {
  override fun invoke(interline: BreakpointSettingsInterlineEntity) {
    interline.breakpointAnchorEntity = breakpointAnchorEntity
    interline.promptDocumentEntity = documentClone
    interline.promptEditor = dbEditor
  }
}
