/*
 * Saves document files through a per-document DocumentSavingQueue entity that holds two unbounded
 * channels, with a worker that starts two consumers for each queue. A save request can first run
 * the synchronous save hooks in priority order, and then it enqueues a SaveCommand. That consumer
 * saves through the file's DocumentApi. For Create-mode saves with hooks enabled, it also enqueues
 * an OnSaveCommand, whose consumer runs every after-save handler and requeues one hook-free save
 * if any handler reports side effects. Both consumers use collectLatest, so a newer command
 * cancels the one still running on the same channel.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.propertyValuesOne

import fleet.api.OpenMode
import fleet.api.workspace.document.DocumentApi
import fleet.common.DocumentService
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.documentFileId
import fleet.common.document.isAutoSaveEnabled
import fleet.common.document.isDirty
import fleet.frontend.editor.actions.SaveHooksEntity
import fleet.kernel.getOrCreate
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.rpc.client.durable
import fleet.util.async.catching
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.trySendSuspending

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

suspend fun saveFileInvokeHooks(
  document: DocumentEntity,
  file: DocumentFileEntity,
  mode: OpenMode,
  ignoreConflicts: Boolean,
  invokeHooks: Boolean,
) {
  if (invokeHooks) {
    // save hooks are called in priority order when the document is about to be saved
    byEntityType(SaveHooksEntity::class)
      .sortedBy { it.priority }
      .forEach {
        // Existence is rechecked before each hook, so a hook runs only while the hook, file and
        // document entities all still exist at that point in the loop.
        if (it.exists() && file.exists() && document.exists()) {
          it.onSave(document, file)
        }
      }
  }
  // The hooks may have run by now, and if the file no longer exists nothing is queued.
  if (!file.exists()) return
  val command = SaveCommand(document, file, mode, ignoreConflicts, invokeHooks)
  savingQueue(document).savingCommandsChannel.trySendSuspending(command)
}

suspend fun plainSaveFile(
  document: DocumentEntity,
  file: DocumentFileEntity,
  mode: OpenMode,
  ignoreConflicts: Boolean,
) = saveFileInvokeHooks(document, file, mode, ignoreConflicts, false)

suspend fun saveAllFiles() {
  // Save targets combine the APIs held by frontend holders with every DocumentService entity.
  val saveApis: List<DocumentApi> = byEntityType(FrontendDocumentApiHolder::class).map { it.api } + byEntityType(DocumentService::class)
  saveAllFilesWithApis(saveApis)
}

private suspend fun saveAllFilesWithApis(apis: List<DocumentApi>) {
  val apisAsSet = apis.toSet()
  // The candidate list is captured before autoSaveAll runs, so it reflects which files were dirty,
  // conflict-free and auto-save enabled before this save pass.
  val dirtyFiles = byEntityType(DocumentFileEntity::class)
    .filter { it.isDirty && it.conflict == null && it.document?.isAutoSaveEnabled == true }

  val savableDocs = mutableListOf<DocumentFileEntity>()
  for (file in dirtyFiles) {
    val suitableApi = findDocumentApi(file.fileAddress)

    // A file whose resolved API is not among the given APIs is left out, so after-save handlers
    // run only for files those APIs actually save.
    if (suitableApi in apisAsSet) {
      savableDocs.add(file)
    }
  }
  for (api in apisAsSet) {
    api.autoSaveAll()
  }
  invokeAsyncHooks(savableDocs)
}

private suspend fun invokeAsyncHooks(docs: Collection<DocumentFileEntity>) {
  for (documentFile in docs) {
    val document = documentFile.document
    if (document != null) {
      // Each file's after-save work goes to its own document's queue, creating that queue if
      // needed.
      savingQueue(document).asyncOnSaveCommandsChannel.trySendSuspending(OnSaveCommand(document, documentFile))
    }
    else {
      if (logger.isWarnEnabled) {
        logger.warn("Trying to save DocumentFileEntity without Document: ${documentFile.fileAddress}")
      }
    }
  }
}

private fun asyncOnSaveHandlers(): Set<AsyncOnSaveEventHandler> = propertyValuesOne(AsyncOnSaveActionEntity::handler)

@ContributionPoint
fun ContributionScope.installOnSaveHandler(handler: AsyncOnSaveEventHandler, identifier: String) {
  new(AsyncOnSaveActionEntity::class) {
    this.handler = handler
    this.identifier = identifier
  }
}

fun ContributionScope.saveDocumentQueue() {
  worker("process saving commands queue") {
    // Two coroutines are started for each queue entity, so saves and after-save handlers for one
    // document run independently of each other.
    launchOnEachEntity(DocumentSavingQueue::class) {
      launch {
        consumeAsyncOnSaveCommands(it)
      }
      launch {
        consumeSavingCommands(it)
      }
    }
  }
}

// one queue per document, created on first use
private suspend fun savingQueue(document: DocumentEntity): DocumentSavingQueue {
  // The lookup is keyed by document, so repeated calls for the same document share one pair of
  // channels.
  return getOrCreate(DocumentSavingQueue::document, document) {
    this.document = document
    this.savingCommandsChannel = Channel(Channel.UNLIMITED)
    this.asyncOnSaveCommandsChannel = Channel(Channel.UNLIMITED)
  }
}

private val logger: KLogger by lazy { KLoggers.logger(DocumentSavingQueue::class) }

internal suspend fun consumeSavingCommands(queue: DocumentSavingQueue) {
  queue.savingCommandsChannel.consumeAsFlow().collectLatest { command ->
    catching {
      durable {
        val api = findDocumentApi(command.documentFile.fileAddress)
        val id = documentFileId(command.documentFile)
        api.save(id, command.mode, command.ignoreConflicts)

        // After-save handlers are queued only for hook-enabled Create saves whose file has no
        // conflict, or whose conflicts were explicitly ignored.
        if (command.invokeHooks && command.mode == OpenMode.Create &&
            (command.documentFile.conflict == null || command.ignoreConflicts)) {
          queue.asyncOnSaveCommandsChannel.trySendSuspending(OnSaveCommand(command.document, command.documentFile))
        }
      }
    }.exceptionOrNull()?.let {
      if (logger.isErrorEnabled) {
        logger.error(it, "Failed to perform save document command: $command")
      }
    }
  }
}

internal suspend fun consumeAsyncOnSaveCommands(queue: DocumentSavingQueue) {
  queue.asyncOnSaveCommandsChannel.consumeAsFlow().collectLatest { command ->
    catching {
      // Every handler runs for this command; if any of them returned true, the document is saved
      // once more.
      val causedSideEffects = asyncOnSaveHandlers().map { handler ->
        supervisorScope {
          handler.onAfterDocumentSaved(OnSaveCommand(command.document, command.documentFile))
        }
      }.any { it }
      // The follow-up save passes invokeHooks as false, so its own save does not queue another
      // OnSaveCommand, and the cycle ends after one extra save.
      if (causedSideEffects) {
        queue.savingCommandsChannel.trySendSuspending(SaveCommand(command.document, command.documentFile, OpenMode.Create, false, false))
      }
    }.exceptionOrNull()?.let {
      if (logger.isErrorEnabled) {
        logger.error(it, "Failed to perform async save document command: $command")
      }
    }
  }
}
