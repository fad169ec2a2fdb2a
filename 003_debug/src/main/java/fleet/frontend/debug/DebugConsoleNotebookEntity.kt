/*
 * Extends NotebookEntity with a @Unique notebook id and a parent console reference marked
 * @CascadeDeleteBy.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Unique

interface DebugConsoleNotebookEntity : NotebookEntity {

  @Unique
  var notebookId: DebugConsoleNotebookId

  @CascadeDeleteBy
  var parent: DebugConsoleEntity
}
