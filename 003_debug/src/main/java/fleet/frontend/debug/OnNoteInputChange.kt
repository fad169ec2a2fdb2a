/*
 * Applies the outcome of evaluating a note's expression in a debug stack frame. A failed RPC
 * becomes an error variable entity that holds the failure message, while a success becomes a
 * DebugVariableEntity for the returned variable. The note, if there is one, is then pointed at
 * that entity. If this note is the notebook's newest note by timestamp, a saga on the notebook
 * later scrolls the view down. The lambda runs in a ChangeScope because it writes entities.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.RpcResult
import fleet.api.errorOrNull
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.toPointer
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.protocol.debug.DebugQueryFailure
import fleet.protocol.debug.DebugVariable

import kotlinx.coroutines.delay

import noria.StateCell
import noria.ui.core.ScrollState

import androidx.compose.ui.unit.dp

internal val `OnNoteInputChange`: ChangeScope.(
    RpcResult<DebugVariable, out DebugQueryFailure>,
    String,
    DebugStackFrameEntity,
    NoteEntity?,
    NotebookEntity,
    PluginScope,
    StateCell<ScrollState>?,
) -> Unit =
    { evaluateResult,
      expression,
      debugStackFrameEntity,
      noteEntity,
      notebookEntity,
      pluginScope,
      scrollStateCell
        ->
        val debugVariableEntity =
            if (evaluateResult is RpcResult.Failure) {
                // The expression text becomes the variable's name and the failure message its
                // value, or empty text if the failure has no message.
                createDebugVariableEntityWithText(
                    name = expression,
                    value = evaluateResult.errorOrNull()?.message ?: "",
                    isError = true,
                    debugStackFrameEntity = debugStackFrameEntity,
                )
            } else {
                // This throws before any entity is created if a success result holds no variable.
                evaluateResult.getOrNull()!!
                DebugVariableEntity(
                    debugStackFrameEntity,
                    evaluateResult.getOrThrow(),
                    debugStackFrameEntity,
                )
            }
        noteEntity?.debugVariablePointer = debugVariableEntity.toPointer()
        val theLatest = lookupImpl(DbContext.threadBound.impl, NoteEntity::parent, notebookEntity, NoteEntity::class)
            .maxBy { it.timestamp }
        if (noteEntity == theLatest) {
            // Scrolls the notebook down once the latest note has received its result
            pluginScope.saga(notebookEntity) {
                // The scroll runs asynchronously in the notebook's saga after 100 ms, outside this
                // change, and does nothing without a scroll state cell.
                delay(100)
                scrollStateCell?.update {
                    // Only y moves: for example, a y of 300.dp becomes 400.dp, while x stays
                    // unchanged.
                    it.copy(position = it.position.copy(y = it.position.y + 100.dp))
                }
            }
        }
    }
