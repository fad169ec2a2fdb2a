package fleet.frontend.editor

import andel.editor.EditorCommandType
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.EditorEntity
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

/**
 * A coroutine working for an editor that the user's next edit (or, with [cancelOnCaretMove], any
 * caret move too) cancels: a navigation, completion or refactoring request that the user overtook.
 */
interface CancellableEditorSagaEntity : EditorCommandListenerEntity {
  var job: Job
  var cancelOnCaretMove: Boolean

  override fun commandFinished(commandType: EditorCommandType) {
    if (commandType != EditorCommandType.NAVIGATION || cancelOnCaretMove) job.cancel()
  }
}

/** Makes the calling coroutine cancellable by the user's next command in this editor. */
/** [isSecondaryRendering] (named so by callers) is whether a caret move cancels the saga too. */
suspend fun EditorEntity.registerAsEditorCancellableSaga(isSecondaryRendering: Boolean = true): CancellableEditorSagaEntity {
  val job = currentCoroutineContext().job
  val editor = this
  return change {
    new(CancellableEditorSagaEntity::class) {
      this.editor = editor
      this.job = job
      this.cancelOnCaretMove = isSecondaryRendering
    }
  }
}

@JvmName("registerAsEditorCancellableSagaOf")
suspend fun registerAsEditorCancellableSaga(editor: EditorEntity, cancelOnCaretMove: Boolean = true): CancellableEditorSagaEntity =
  editor.registerAsEditorCancellableSaga(cancelOnCaretMove)

/** The saga is done: the user's commands no longer cancel it. */
fun ChangeScope.cancel(saga: CancellableEditorSagaEntity) {
  if (saga.exists()) delete(saga)
}

/** Runs [f], cancelled by the user's next command in [editor]. */
suspend fun <T> withEditorCancellation(editor: EditorEntity, cancelOnCaretMove: Boolean = true, f: suspend CoroutineScope.() -> T): T =
  coroutineScope {
    val saga = editor.registerAsEditorCancellableSaga(cancelOnCaretMove)
    try {
      f()
    }
    finally {
      withContext(NonCancellable) { change { cancel(saga) } }
    }
  }

/** The cancellable sagas working for this editor. */
private val EditorEntity.sagas: List<CancellableEditorSagaEntity>
  get() = lookup(CancellableEditorSagaEntity::editor, this).filterIsInstance<CancellableEditorSagaEntity>()

/** Whether a cancellable saga is working for this editor. */
val EditorEntity.isBusy: Boolean
  get() = sagas.isNotEmpty()

@JvmName("isBusyOf")
fun isBusy(editor: EditorEntity): Boolean = editor.isBusy

/** Cancels every cancellable saga working for this editor. */
context(changeScope: ChangeScope)
fun EditorEntity.cancelSagas() {
  for (saga in sagas) {
    saga.job.cancel()
    changeScope.cancel(saga)
  }
}
