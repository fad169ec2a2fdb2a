/*
 * Runs two concurrent loops for inline completion: one shows each InlineCompletionEntity through
 * the plugin scope, the other turns user edits in a focused editor into new completion triggers.
 * The second loop maps layout changes to editors, then waits for the editor's pending request to
 * clear. Because of transformLatest, a newer user action cancels the wait started for an earlier
 * one.
 */
package fleet.frontend.code.inlineCompletion

import andel.editor.EditorCommandType
import com.jetbrains.rhizomedb.lookup
import fleet.frontend.editor.EditorLayoutEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.WithMatchResult
import fleet.kernel.rete.collect
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.map
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.withMatch
import fleet.kernel.waitFor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun inlineCompletionWorkerInlays(pluginScope: PluginScope) {
  coroutineScope {
    launch {
      each(InlineCompletionEntity::class)
        .map { completion -> pluginScope to completion }
        .collect { (scope, completion) ->
          showInlineCompletion(scope, completion)
        }
    }

    launch {
      each(EditorLayoutEntity::class)
        .map { layout -> layout.editor to layout.userActionTimestamp }
        .filter { (_, commandType) ->
          commandType != null &&
          commandType.second != EditorCommandType.NAVIGATION &&
          commandType.second != EditorCommandType.GENERATED_EDIT
        }
        .map { (editor, _) -> editor }
        .matchesFlow()
        .filter { it.value.focused }
        .transformLatest { match ->
          // Wait briefly until the editor has no pending completion request
          val matchResult = match.withMatch { editor ->
            delay(25L)
            // After a short delay, waits at most 275 ms for no InlineCompletionRequestEntity to
            // reference this editor.
            withTimeoutOrNull(275L) {
              waitFor { lookup(InlineCompletionRequestEntity::editor, editor).isEmpty() }
            }
          }
          // The editor is emitted only when withMatch reports Success.
          if (matchResult is WithMatchResult.Success) {
            emit(match.value)
          }
        }
        .collect { editor ->
          change {
            // The trigger runs inside a change block.
            triggerInlineCompletion(editor)
          }
        }
    }
  }
}
