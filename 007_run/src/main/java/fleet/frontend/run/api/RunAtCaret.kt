/*
 * Finds a run configuration for a caret position in a document and runs or debugs it.
 * runAtCaretSearch asks runConfigAtOffset, which first tries task collectors at the offset and
 * then ad-hoc providers registered for the document's media type. A configuration found either way
 * goes to runConfigNode tagged AT_CURSOR; otherwise the editor gets a notification and the miss is
 * logged.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import com.jetbrains.rhizomedb.takeIfExists
import fleet.api.LocationInFile
import fleet.api.SourcePosition
import fleet.api.parent
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.isScratch
import fleet.common.document.mediaType
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.getOrCreateRunTaskConfiguration
import fleet.common.run.api.location
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.run.impl.AdhocRunTaskProviderEntity
import fleet.kernel.change

internal suspend fun runAtCaretSearch(
  document: DocumentEntity,
  offset: Long,
  debug: Boolean,
  sourceLocation: SourcePosition,
  editor: EditorEntity,
) {
  val runConfigEntity = runConfigAtOffset(document, offset, sourceLocation)

  if (runConfigEntity != null) {
    runConfigNode(runConfigEntity, debug, RunOrigin.AT_CURSOR)
  }
  else {
    change {
      // Scratch documents get their own message, so a user sees why a temporary file cannot run
      // instead of a generic miss.
      showEditorNotification(editor, offset, null, message = if (document.isScratch()) "Cannot run temporary files" else "No run configurations")
    }
    // takeIfExists lets the log line print a null address when the editor entity has already been
    // removed.
    logger.info { "Cannot find a runTask for ${editor.takeIfExists()?.document?.documentFileEntity?.fileAddress} at offset $offset" }
  }
}

/**
 * The configuration of what stands at [offset] of [document]: the task a collector finds there, else the one an ad-hoc
 * provider of the document's media type gives; null when neither does.
 */
internal suspend fun runConfigAtOffset(document: DocumentEntity, offset: Long, sourceLocation: SourcePosition): RunConfigEntity? {
  // Only the first descriptor at the offset is used, even when several tasks match there.
  var descriptor = getTaskDescriptorsAtOffset(document, offset).firstOrNull()
  var runConfigEntity: RunConfigEntity? = null

  if (descriptor != null) {
    runConfigEntity = getOrCreateConfigurationForDocument(
      descriptor,
      document,
      sourceLocation as LocationInFile,
    )
  }

  // Fall back to ad-hoc task providers registered for the document's media type, highest priority first
  if (runConfigEntity == null) {
    val mediaType = document.mediaType

    if (mediaType != null) {
      val allRunTaskProviders = lookupImpl(
        DbContext.threadBound.impl,
        AdhocRunTaskProviderEntity::mediaType,
        mediaType,
        AdhocRunTaskProviderEntity::class
      )

      if (allRunTaskProviders != null) {
        // Providers are tried from highest priority down, and the first non-null task wins: with
        // priorities 5 and 2, the priority-2 provider only runs when the priority-5 one returns
        // null.
        val task = allRunTaskProviders.sortedByDescending { it.priority }.firstNotNullOfOrNull { p -> p.provider(document, offset) }

        if (task != null) {
          // Without a location of its own, the task is placed in the document file's parent
          // directory, or in its working directory when the document has no file address.
          val toProvide = location(task) ?: task.providedLocation(
            document.documentFileEntity?.fileAddress?.parent() ?: task.workingDir
          )
          runConfigEntity = getOrCreateRunTaskConfiguration(
            runTask = task,
            toProvide = toProvide,
            document = document
          )
        }
      }
    }
  }
  return runConfigEntity
}
