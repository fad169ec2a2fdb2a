/*
 * Supplies editor breakpoint markers built from the debugger's breakpoint anchors and reports
 * support for every file.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.document.DocumentFileEntity
import fleet.frontend.ui.editor.EditorBreakpoint
import fleet.frontend.ui.editor.EditorBreakpointSupport

interface DebugEditorBreakpointSupport : EditorBreakpointSupport {

  /**
   * Returns true even for a null address, because collectBreakpoints handles null itself.
   */
  override fun isEnabled(fileAddress: FileAddress?): Boolean = true

  // Finds the document opened for the file and collects the breakpoints anchored in it
  override fun collectBreakpoints(fileAddress: FileAddress?): Set<EditorBreakpoint> {
    // A null address, or a file with no document entity, falls through to the empty set.
    return fileAddress?.let {
      lookupOne<DocumentFileEntity>(DocumentFileEntity::fileAddress, fileAddress)?.document?.let { document ->
        lookup<DebugBreakpointAnchorEntity>(DebugBreakpointAnchorEntity::document, document).mapTo(HashSet()) { breakpointAnchor ->
          val breakpointEntity = breakpointAnchor.debugBreakpointEntity

          // The marker counts as active only when the breakpoint is both registered and enabled.
          // For example, an enabled but unregistered breakpoint gives false.
          EditorBreakpoint(
            breakpointAnchor.offsetAnchor,
            breakpointEntity.registered && breakpointEntity.debugBreakpoint.enabled
          )
        }
      }
    } ?: emptySet()
  }

}
