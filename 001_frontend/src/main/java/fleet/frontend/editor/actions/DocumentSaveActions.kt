/*
 * Saves editor documents to files. A file-backed document goes straight through the save hooks. A
 * scratch document goes through a save dialog, then gets a new DocumentFileEntity in shared state
 * and a backend save, after which either the scratch is cleaned up or the new entity is removed.
 * Dialog callbacks report through a CompletableDeferred that the suspending caller awaits, and
 * handleSaveDialogResult turns each IO outcome into success, retry, wait or error. autoSaveWorker
 * follows the last focused window and runs saveAll whenever isSaveSensitiveTabFocused turns true.
 */
package fleet.frontend.editor.actions

import andel.text.LineEnding

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import com.jetbrains.rhizomedb.takeIfExists

import fleet.api.DetectedCharset
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.OpenMode
import fleet.api.getBom
import fleet.api.name
import fleet.api.toJavaCharsetOrDefault
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.OTStorage
import fleet.common.document.documentCodeProfile
import fleet.common.document.documentFileEntity
import fleet.common.document.documentFileId
import fleet.common.document.isScratch
import fleet.common.document.maybeShared
import fleet.common.document.mediaType
import fleet.common.document.scratch
import fleet.common.document.suggestedName
import fleet.common.document.title
import fleet.common.language.FileNameMatcher
import fleet.common.language.MediaTypeFileNameDetectionSharedEntity
import fleet.common.log
import fleet.frontend.document.findDocumentApi
import fleet.frontend.document.saveFileInvokeHooks
import fleet.frontend.editor.scratch.FileTypesReports
import fleet.frontend.fsd.showSaveFileDialog
import fleet.frontend.fus.ReportUtil
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.util.ValidationError
import fleet.frontend.util.fileError
import fleet.kernel.SharedChangeScope
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.queryAsFlow
import fleet.kernel.shared
import fleet.kernel.withEntities
import fleet.rpc.core.Blob

import java.nio.charset.Charset

import kotlin.reflect.KClass

import kotlinx.coroutines.CompletableDeferred

import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType

import org.jetbrains.annotations.TestOnly

/**
 * A document counts as savable when it is a scratch or already has a backing file entity.
 */
val DocumentEntity.isSavable: Boolean
  get() = isScratch() || documentFileEntity != null

/**
 * Picks a name in priority order: the current file's name, then a non-blank suggested name from
 * the scratch, then a base name (the scratch title, or "Untitled") shaped by the best file name
 * matcher for the document's media type.
 */
private fun suggestFileNameToSave(document: DocumentEntity): String {
  val existingExtension = document.documentFileEntity?.fileAddress?.name
  if (existingExtension != null) {
    return existingExtension
  }
  val suggestedNameByItem = document.scratch?.suggestedName
  if (!suggestedNameByItem.isNullOrBlank()) return suggestedNameByItem

  val baseName = document.scratch?.title ?: "Untitled"
  // the highest-priority file name detection registered for the media type wins
  val guessedExtensionFromMediaType = document.mediaType?.let { mediaType ->
    DbContext.threadBound.impl.lookupImpl(MediaTypeFileNameDetectionSharedEntity::mediaType, mediaType, MediaTypeFileNameDetectionSharedEntity::class)
      .sortedByDescending { it.priority }
      .firstOrNull()
      ?.fileNameMatcher
  }
  // With base name "Notes" and an Extension matcher for "md", the result is "Notes.md". Name and
  // NameWithoutExtension matchers ignore the base name entirely.
  return when (guessedExtensionFromMediaType) {
    is FileNameMatcher.Extension -> "$baseName.${guessedExtensionFromMediaType.extension}"
    is FileNameMatcher.Name -> guessedExtensionFromMediaType.fileName
    is FileNameMatcher.NameWithoutExtension -> guessedExtensionFromMediaType.nameWithoutExtension
    null -> baseName
  }
}

/**
 * Every selection in the dialog is saved as a new file with OpenMode.Create. Only a Success result
 * completes the deferred. Retry, Wait and Error leave it pending, so this call keeps waiting for a
 * later selection or a cancel.
 */
suspend fun saveAsDocument(document: DocumentEntity, initialFileAddress: FileAddress? = null): FileAddress {
  val filePickerResult = CompletableDeferred<FileAddress>()
  withEntities(document) {
    val window = lastFocusedWindow()
    val name = suggestFileNameToSave(document)
    showSaveFileDialog(window, initialFileAddress, fileName = name,
                       onCancel = { filePickerResult.cancel() },
                       onSelect = { fileAddress, displayError ->
                         handleSaveDialogResult(saveScratchDocument(document, fileAddress, OpenMode.Create), fileAddress, displayError).also { result ->
                           if (result is SaveDocumentDialogResult.Success) filePickerResult.complete(fileAddress)
                         }
                       })
  }
  // Cancelling the dialog cancels the deferred, so this await throws CancellationException instead
  // of returning an address.
  return filePickerResult.await()
}

/**
 * Saves each file-backed, non-scratch document one after another inside the window's entity
 * context. Scratches are skipped, so saving everything never opens a dialog.
 */
suspend fun saveAll(windowEntity: WindowEntity) {
  withEntities(windowEntity) {
    byEntityType(DocumentEntity::class)
      .filter { it.documentFileEntity != null && !it.isScratch() }
      .forEach { saveDocument(it) }
  }
}

/**
 * Returns true right after running the save hooks for a file-backed document. A scratch without a
 * file goes through the dialog instead, returning false on cancel and true once a selection saves
 * successfully.
 */
suspend fun saveDocument(document: DocumentEntity, initialDirectoryAddressForSaveDialog: FileAddress? = null, initialFilenameForSaveDialog: String? = null): Boolean {
  return withEntities(document) {
    val documentFileEntity = document.documentFileEntity
    if (documentFileEntity != null && !document.isScratch()) {
      saveFileInvokeHooks(document, documentFileEntity, OpenMode.Create, true, true)
      return@withEntities true
    }
    else if (documentFileEntity != null || !document.isScratch())
      // A document that has a file entity and is also a scratch, or that has neither, is rejected
      // here.
      throw IllegalArgumentException("Impossible document at ${documentFileEntity?.fileAddress}, isScratch=${document.isScratch()}")

    val saveFileDialogResult = CompletableDeferred<Boolean>()
    val window = lastFocusedWindow()
    val initialFilenameForSaveDialogOrDocsSuggestion = initialFilenameForSaveDialog ?: suggestFileNameToSave(document)
    showSaveFileDialog(window, initialDirectoryAddressForSaveDialog, fileName = initialFilenameForSaveDialogOrDocsSuggestion,
                       onCancel = { saveFileDialogResult.complete(false) },
                       onSelect = { fileAddress, displayError ->
                         handleSaveDialogResult(saveScratchDocument(document, fileAddress, OpenMode.Create), fileAddress, displayError).also { result ->
                           if (result is SaveDocumentDialogResult.Success) saveFileDialogResult.complete(true)
                         }
                       })
    saveFileDialogResult.await()
  }
}

/**
 * FileAlreadyExists and FileHashMismatch both ask the user whether to replace the file. Confirm
 * yields Retry(overwriteFile = true), and any other choice yields Wait. A null error means
 * Success. Any other error is converted, shown through displayError and returned as Error.
 */
internal suspend fun handleSaveDialogResult(error: IOError?, fileAddress: FileAddress, displayError: suspend (ValidationError) -> Unit): SaveDocumentDialogResult =
  when(error) {
    is IOError.FileAlreadyExists, is IOError.FileHashMismatch ->
      if(showAlertDialog(
        title = "Replace Existing File",
        message = "File `${fileAddress.path.joinToString()}` already exists. Do you want to replace it?",
        windowEntity = lastFocusedWindow(),
        AlertDialogAction.Cancel("Cancel"),
        AlertDialogAction.Confirm("Replace")
      ).type == AlertDialogActionType.Confirm) SaveDocumentDialogResult.Retry(overwriteFile = true) else SaveDocumentDialogResult.Wait
    null -> SaveDocumentDialogResult.Success
    else -> {
      val validationError = error.fileError()
      displayError(validationError)
      SaveDocumentDialogResult.Error(validationError)
    }
  }

/**
 * Test helper that fails with IllegalArgumentException from require if the save reports any
 * IOError.
 */
@TestOnly
suspend fun saveScratchTo(document: DocumentEntity, fileAddress: FileAddress, mode: OpenMode = OpenMode.Create) {
  val error = saveScratchDocument(document, fileAddress, mode)
  require(error == null) { "Unexpected error while saving: $error" }
}

/**
 * Runs three steps in order: create the file entity in a shared change, save it through the
 * document API found for the address, then commit or roll back depending on the backend's result.
 * Returns the backend error, or null on success.
 */
internal suspend fun saveScratchDocument(document: DocumentEntity, fileAddress: FileAddress, mode: OpenMode): IOError? {
  // The scratch is captured before any change so the same entity can be deleted once the save
  // succeeds.
  val scratchBeforeSave = document.scratch

  val charset = DetectedCharset.DEFAULT.toJavaCharsetOrDefault()

  // create the file entity backing the scratch
  val (documentFile, saveError) =
    change {
      lateinit var created: DocumentFileEntity
      shared {
        created = createDocumentFileEntity(document, fileAddress, charset, null)
      }
      Pair<DocumentFileEntity, IOError.FileAlreadyExists?>(created, null)
    }
  if (saveError != null)
    return saveError

  // The backend is addressed by the new entity's document file id, so the entity must already
  // exist before this call.
  val saveErrorFromDocumentBackend =
    findDocumentApi(fileAddress)
      .save(documentFileId(documentFile), mode, true)

  change {
    // If the document was deleted while the backend save ran, neither the cleanup nor the rollback
    // happens.
    if (document.exists())
      if (saveErrorFromDocumentBackend != null) {
        // On failure, removing the new file entity leaves the document as a plain scratch again.
        maybeShared(document) { documentFile.delete() }
      }
      else {
        log(FileTypesReports.extensionDefinedEvent, FileTypesReports.Source.SCRATCH, ReportUtil.getFileType(fileAddress), FileTypesReports.Origin.SAVED_AS_FILE)

        // On success, the code profile and the old scratch are deleted so the document is treated
        // only as file-backed.
        document.documentCodeProfile?.let { maybeShared(it) { it.delete() } }
        shared {
          scratchBeforeSave?.delete()
        }
      }
  }
  return saveErrorFromDocumentBackend
}

/**
 * Builds a file entity linked to the document and its edit log, with no pending operations, a
 * write count of zero and OS line endings for both the current and the saved separator. The BOM
 * comes from the charset argument, while every charset field is set to DetectedCharset.DEFAULT.
 */
internal fun SharedChangeScope.createDocumentFileEntity(document: DocumentEntity, fileAddress: FileAddress, charset: Charset, hashToOverwrite: Blob?): DocumentFileEntity =
  new(DocumentFileEntity::class) {
    this.document = document
    editLogEntity = document.editLogEntity
    this.fileAddress = fileAddress
    fileBom = charset.getBom()
    operationsSinceLastSave = OTStorage.empty
    lineSeparator = LineEnding.OS
    savedLineSeparator = LineEnding.OS
    readCharset = DetectedCharset.DEFAULT
    lastReadCharset = DetectedCharset.DEFAULT
    writeCharset = DetectedCharset.DEFAULT
    this.hashToOverwrite = hashToOverwrite
    writeCount = 0L
  }

/**
 * Registers a layout entity class whose focused instances count as save-sensitive for
 * autoSaveWorker.
 */
@Deprecated(message = "use [ViewBuilder#saveSensitive]")
fun <T: LayoutEntity> ContributionScope.saveSensitiveTab(kClass: KClass<T>) {
  new(SaveSensitiveTabClassesEntity::class) {
    this.kClass = kClass
  }
}
// saves everything once a save-sensitive tab gains focus
suspend fun autoSaveWorker() {
  // prev holds the last focus state so that saveAll runs only when focus moves from false to true.
  // For example, the sequence false, true, true, false, true triggers two saves.
  var prev = false
  // The query is re-evaluated as the database changes and yields the current last focused window
  // along with its focus state.
  queryAsFlow {
    val window = lastFocusedWindow()
    window to window.isSaveSensitiveTabFocused()
  }.collect { (window, focused) ->
    if (!prev && focused) saveAll(window)
    prev = focused
  }
}
/**
 * Looks up the active tab of the active group in the window's focused split panel, and returns
 * false if any of these is missing or the split panel no longer exists. The tab is save-sensitive
 * if it is a ViewEntity flagged saveSensitive or an instance of any registered class.
 */
internal fun WindowEntity.isSaveSensitiveTabFocused(): Boolean {
  val focusedTab = (focusedChild as? SplitPanelEntity)?.takeIfExists()?.let { split ->
    split.active?.active
  } ?: return false

  return (focusedTab is ViewEntity<*> && focusedTab.saveSensitive) || byEntityType(
    SaveSensitiveTabClassesEntity::class).any { clazz -> clazz.kClass.isInstance(focusedTab) }
}
