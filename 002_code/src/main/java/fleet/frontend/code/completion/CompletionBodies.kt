package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope
import noria.model.ActionBuilder
import noria.model.Presenter

/** The builder of the Show Completion Suggestions action. */
internal val showCompletionActionBody: ActionBuilder.() -> Presenter = CompletionActionBuilder

/** The builder of the Smart Completion action. */
internal val showSmartCompletionActionBody: ActionBuilder.() -> Presenter = smartCompletionAction

/** The work of the completion worker for one editor's request queue. */
internal suspend fun CoroutineScope.completionQueueWorkerBody(queue: CompletionRequestQueueEntity, pluginScope: PluginScope) =
  runCompletionWorker(pluginScope, queue)

/** The work of the completion restart worker for one completion session. */
internal suspend fun CoroutineScope.completionRestartWorkerBody(completionSession: CompletionSessionEntity, pluginScope: PluginScope) =
  restartEventsWorker(pluginScope, completionSession)

/** Deletes a completion session whose scope ended abnormally. */
internal suspend fun CoroutineScope.failsafeKillSaga(completionSession: CompletionSessionEntity) =
  CompletionSessionDeleter(completionSession).invoke(this)

/** The completion request queue of [editor], made in this change when it has none. */
internal fun ChangeScope.createInvocationQueueIn(editor: EditorEntity): CompletionRequestQueueEntity =
  CompletionRequestQueueLookup(editor).invoke(this)
