/*
 * Declares an entity that says whether editor breakpoints are enabled for a file address, which
 * may be null, and supplies that file's breakpoints as a set.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress

interface EditorBreakpointSupport : LegacyEntity {
  fun isEnabled(fileAddress: FileAddress?): Boolean
  fun collectBreakpoints(fileAddress: FileAddress?): Set<EditorBreakpoint>
}
