/*
 * Registers default navigation offsets and folds as plugin contributions, finds or opens text
 * documents by descriptor or file address, and keeps a document retained while caller code runs.
 * The lookup functions only read existing SharedOpenedFileEntity records. The open functions
 * either go through the document API found for the address, or take an existing entity and hold a
 * retainer for the length of the body. Editor positions are captured as EditorLocation values with
 * caret offsets. Document entities are built with an optional code profile, either local and
 * read-only or shared with a caller-chosen writable flag and storage key.
 */
package fleet.frontend.navigation

import andel.AnchorStorage
import andel.text.Text

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.get
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentCodeProfileEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentRetainer
import fleet.common.document.EditorEntity
import fleet.common.document.LanguageSource
import fleet.common.document.SharedOpenedFileEntity
import fleet.common.document.createEmptyEditLog
import fleet.common.document.documentFileEntity
import fleet.common.document.openAndLeakTextDocument
import fleet.common.document.openTextDocument
import fleet.frontend.FrontendPlugin
import fleet.frontend.document.findDocumentApi
import fleet.frontend.editor.multiCaret
import fleet.kernel.Durable
import fleet.kernel.SharedChangeScope
import fleet.kernel.StorageKey
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import fleet.kernel.withEntities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import org.jetbrains.annotations.TestOnly

/**
 * Creates a DefaultNavigationOffsetEntity carrying the given offset inside the contributing scope.
 */
@ContributionPoint
fun ContributionScope.defaultNavigationOffset(offset: DefaultNavigationOffset) {
  new(DefaultNavigationOffsetEntity::class) {
    this.offset = offset
  }
}

/**
 * Creates a DefaultFoldsEntity carrying the given folds inside the contributing scope.
 */
@ContributionPoint
fun ContributionScope.defaultFolds(folds: DefaultFolds) {
  new(DefaultFoldsEntity::class) {
    this.folds = folds
  }
}

/**
 * Returns already opened [SharedOpenedFileEntity.documentEntity], or null otherwise.
 */
fun lookupTextDocument(fileDescriptor: FileDescriptor): DocumentEntity? =
  when (fileDescriptor) {
    is FileDescriptor.Document -> byUidOrNull(fileDescriptor.documentId) as DocumentEntity?
    is FileDescriptor.Address -> lookupTextDocument(fileDescriptor.fileAddress)
  }

/**
 * Returns already opened [SharedOpenedFileEntity.documentEntity], or null otherwise.
 */
fun lookupTextDocument(fileAddress: FileAddress): DocumentEntity? =
  lookupOne(SharedOpenedFileEntity::fileAddress, fileAddress)?.documentEntity


/**
 *  Opens the text document at [fileAddress] without releasing it afterwards.
 */
@TestOnly
suspend fun openAndLeakTextDocument(fileAddress: FileAddress): DocumentEntity =
  openAndLeakTextDocument(findDocumentApi(fileAddress), fileAddress)

/**
 * Resolves the document API for the address first, then delegates opening and body execution to
 * it.
 */
internal suspend fun <T> openTextDocument(fileAddress: FileAddress, body: suspend CoroutineScope.(DocumentEntity) -> T): T =
  openTextDocument(findDocumentApi(fileAddress), fileAddress, body)

/**
 * Keeps [document] retained while [body] runs; the retainer is deleted afterwards in the frontend plugin scope.
 */
internal suspend fun <T> retainDocument(document: DocumentEntity, body: suspend CoroutineScope.(DocumentEntity) -> T): T {
  // The retainer is committed in its own change before the body starts, so the document is already
  // held when body first reads it.
  val retainer = change { DocumentRetainer(document) }
  return withEntities(retainer) {
    try {
      coroutineScope {
        body(document)
      }
    }
    finally {
      // Cleanup is launched as a saga in the frontend plugin scope rather than run in the calling
      // coroutine, so the delete is not bound to a caller that may already be cancelled when
      // finally runs.
      FrontendPlugin.findPluginScope().saga {
        change { delete(retainer) }
      }
    }
  }
}

/**
 * Opens the document described by [fileDescriptor] and runs [body] with it.
 * Returns null if the referenced document entity does not exist.
 */
internal suspend fun <T> openTextDocument(fileDescriptor: FileDescriptor, body: suspend CoroutineScope.(DocumentEntity) -> T): T? =
  when (fileDescriptor) {
    is FileDescriptor.Document -> {
      // If no entity has this uid, null is returned before any retainer is created. Otherwise the
      // existing entity is retained, not reopened through the document API.
      val document = byUidOrNull(fileDescriptor.documentId) as DocumentEntity? ?: return null
      retainDocument(document, body)
    }
    is FileDescriptor.Address -> {
      openTextDocument(findDocumentApi(fileDescriptor.fileAddress), fileDescriptor.fileAddress, body)
    }
  }

/**
 * Caret offsets follow multiCaret order. With includeCaret false, caretPositions is null rather
 * than an empty list.
 */
fun EditorEntity.currentLocation(includeCaret: Boolean = true): EditorLocation = EditorLocation(
  location = document.navigationLocation(),
  caretPositions = if (includeCaret) multiCaret.carets.map { NavigationCaretPosition.Offset(it.position) } else null,
)

/**
 * Prefers a File location built from the document's file address. Without a file, it falls back to
 * the document's own navigation location, but only if the document has a durable storage key.
 * Otherwise it returns null because the position cannot be addressed later.
 */
fun EditorEntity.persistentLocation(): EditorLocation? {
  val location = document
                   .documentFileEntity
                   ?.fileAddress
                   ?.let { NavigationLocation.File(it) }
                 ?: document.takeIf { it.get(Durable.storageKeyAttr) != null }?.navigationLocation()
  if (location != null) {
    return EditorLocation(
      location = location,
      caretPositions = multiCaret.carets.map { NavigationCaretPosition.Offset(it.position) },
    )
  }
  else {
    return null
  }
}

/**
 * The local document is always non-writable and gets an edit log without a storage key. A code
 * profile is created only when at least one of location, mediaType or languageId is given. The
 * source is marked UserDefined only when both mediaType and languageId are set; for example, a
 * languageId with a null mediaType leaves it unset.
 */
fun ChangeScope.createLocalDocument(
  text: Text,
  languageId: LanguageId? = null,
  mediaType: MediaType? = null,
  location: DocumentLocation? = null,
): DocumentEntity {
  val document = new(DocumentEntity) {
    it.set(DocumentEntity.textAttr, text)
    it.set(DocumentEntity.editLogAttr, createEmptyEditLog())
    it.set(DocumentEntity.writableAttr, false)
    it.set(DocumentEntity.sharedAnchorStorageAttr, AnchorStorage.empty())
  }
  if (location != null || mediaType != null || languageId != null) {
    new(DocumentCodeProfileEntity) {
      it.set(DocumentCodeProfileEntity.documentAttr, document)
      it.set(DocumentCodeProfileEntity.locationAttr, location)
      it.set(DocumentCodeProfileEntity.mediaTypeAttr, mediaType)
      it.set(DocumentCodeProfileEntity.languageIdAttr, languageId)
      if (mediaType != null && languageId != null) {
        it.set(DocumentCodeProfileEntity.languageSourceAttr, LanguageSource.UserDefined)
      }
    }
  }

  return document
}

/**
 * Unlike the local variant, the caller picks writability, and the storage key goes both to the
 * edit log and to Durable.storageKeyAttr, which persistentLocation checks.
 */
fun SharedChangeScope.createDocument(
  initialText: Text,
  writable: Boolean,
  languageId: LanguageId? = null,
  mediaType: MediaType? = null,
  location: DocumentLocation? = null,
  storageKey: StorageKey? = null,
): DocumentEntity {
  val document = new(DocumentEntity) {
    it.set(DocumentEntity.textAttr, initialText)
    it.set(DocumentEntity.writableAttr, writable)
    it.set(DocumentEntity.editLogAttr, createEmptyEditLog(storageKey))
    it.set(DocumentEntity.sharedAnchorStorageAttr, AnchorStorage.empty())
    it.set(Durable.storageKeyAttr, storageKey)
  }
  if (location != null || mediaType != null || languageId != null) {
    new(DocumentCodeProfileEntity) {
      it.set(DocumentCodeProfileEntity.documentAttr, document)
      it.set(DocumentCodeProfileEntity.languageIdAttr, languageId)
      it.set(DocumentCodeProfileEntity.mediaTypeAttr, mediaType)
      it.set(DocumentCodeProfileEntity.locationAttr, location)
      if (mediaType != null && languageId != null) {
        it.set(DocumentCodeProfileEntity.languageSourceAttr, LanguageSource.UserDefined)
      }
    }
  }
  return document
}
