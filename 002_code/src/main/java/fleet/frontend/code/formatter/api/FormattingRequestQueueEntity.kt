/*
 * Entity that pairs an editor with a mutable Long state flow and is deleted by its editor.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.MutableStateFlow

interface FormattingRequestQueueEntity : LegacyEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
  var flow: MutableStateFlow<Long>
}
