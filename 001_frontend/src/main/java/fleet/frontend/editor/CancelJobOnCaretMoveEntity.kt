package fleet.frontend.editor

import andel.editor.EditorCommandType
import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.document.DocumentEntity
import fleet.common.document.LocalAnchor
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

/**
 * A job working for an editor (e.g. a popup about to open at the caret) that is cancelled once a
 * command leaves the editor's primary caret away from [initialOffsetAnchor]; [sourceId] names who
 * started it.
 */
interface CancelJobOnCaretMoveEntity : EditorCommandListenerEntity {
  @CascadeDeleteBy
  var document: DocumentEntity

  @CascadeDelete
  var initialOffsetAnchor: LocalAnchor
  var cancellableJob: Job
  var sourceId: KClass<*>

  override fun commandFinished(commandType: EditorCommandType) {
    if (editor.multiCaret.primaryCaret.offset != initialOffsetAnchor.offset) cancellableJob.cancel()
  }
}
