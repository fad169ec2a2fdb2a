// Stand-in for the host's document service (fleet.common.document.DocumentApiImpl): opens the files of this machine
// as documents, reloads, moves and saves them, follows them on disk; tells the .editorconfig files of the folders above
// an opened file.
package fleet.common.document

import andel.AnchorStorage
import andel.text.LineEnding
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import fleet.api.DetectedCharset
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.LocalFsApi
import fleet.api.OpenMode
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.child
import fleet.api.name
import fleet.api.selfAndParents
import fleet.api.document.DocumentFileId
import fleet.api.workspace.document.DocumentApi
import fleet.common.code.announceDocumentServices
import fleet.common.run.impl.announceRunServices
import fleet.kernel.change
import fleet.kernel.shared
import fleet.rpc.core.Blob
import fleet.util.UID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption

/**
 * The document service of this machine: a file is read once into a [DocumentEntity] with its [DocumentFileEntity];
 * saving writes the document's text back with the file's line separator. [parallelism] is how many files it may read
 * or write at once. Each opened file is followed on disk through the file watching of this machine ([follow]).
 */
class DocumentApiImpl(private val parallelism: Int) : DocumentApi {
  private companion object {
    const val EDITOR_CONFIG = ".editorconfig"
  }


  private val io = Dispatchers.IO.limitedParallelism(parallelism.coerceAtLeast(1))

  private val following = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /** Held while a save writes a file and tells it, so that the file's follower does not read it halfway. */
  private val writing = Mutex()

  /** The hash of the file's bytes as last read or written, which [DocumentFileEntity.hashToOverwrite] holds. */
  private fun hashOf(content: String): Blob = Blob(java.security.MessageDigest.getInstance("SHA-256").digest(content.toByteArray(Charsets.UTF_8)))

  private fun fileOf(id: DocumentFileId): DocumentFileEntity? =
    DocumentFileEntity.all().firstOrNull { it.exists() && it.documentFileId == id.uid }

  private fun fileAt(address: FileAddress): DocumentFileEntity? =
    DocumentFileEntity.all().firstOrNull { it.exists() && it.fileAddress == address && it.document != null }

  private suspend fun read(address: FileAddress): RpcResult<String, IOError> = withContext(io) {
    try {
      RpcResult.success(String(Files.readAllBytes(address.path.toNio()), Charsets.UTF_8))
    }
    catch (e: java.io.IOException) {
      RpcResult.failure(IOError.of(e))
    }
  }

  private fun lineSeparatorOf(content: String): LineEnding = when {
    content.contains("\r\n") -> LineEnding.CRLF
    content.contains('\r') -> LineEnding.CR
    else -> LineEnding.LF
  }

  /** Opens the file at [fileAddress] as a text document (once: a second open answers the same one); its uid. */
  override suspend fun openTextFile(fileAddress: FileAddress): RpcResult<UID, IOError> {
    fileAt(fileAddress)?.document?.let { return RpcResult.success(it.uid) }
    val content = when (val r = read(fileAddress)) {
      is RpcResult.Failure -> return RpcResult.failure(r.error)
      is RpcResult.Success -> r.value
    }
    val separator = lineSeparatorOf(content)
    val charset = DetectedCharset.Charset("UTF-8")
    var made: DocumentFileEntity? = null
    val document = change {
      fileAt(fileAddress)?.document ?: run {
        val editLog = createEmptyEditLog()
        // shared with the workspace, as its backend's documents are
        val document = shared { new(DocumentEntity) {
          it[DocumentEntity.textAttr] = Text.makeText(content.replace(separator.separator, "\n"))
          it[DocumentEntity.writableAttr] = Files.isWritable(fileAddress.path.toNio())
          it[DocumentEntity.editLogAttr] = editLog
          it[DocumentEntity.sharedAnchorStorageAttr] = AnchorStorage.empty()
        } }
        made = new(DocumentFileEntity::class) {
          this.document = document
          this.editLogEntity = editLog
          this.fileAddress = fileAddress
          this.fileBom = null
          this.operationsSinceLastSave = OTStorage.empty
          this.lineSeparator = separator
          this.savedLineSeparator = separator
          this.readCharset = charset
          this.lastReadCharset = charset
          this.writeCharset = charset
          this.hashToOverwrite = hashOf(content)
          this.conflict = null
          this.loadError = null
          this.saveError = null
          this.lastEditId = null
          this.documentFileId = UID.random()
        }
        // Where the document comes from, as the workspace tells for every file it opens.
        new(DocumentCodeProfileEntity) {
          it[DocumentCodeProfileEntity.documentAttr] = document
          it[DocumentCodeProfileEntity.locationAttr] = fleet.api.workspace.DocumentLocation(fileAddress, isPhysical = true)
        }
        // The services that serve it, as the workspace announces them.
        announceDocumentServices(document, fileAddress)
        announceRunServices(document)
        document
      }
    }
    made?.let(::follow)
    if (fileAddress.name != EDITOR_CONFIG) openEditorConfigs(fileAddress)
    return RpcResult.success(document.uid)
  }

  /**
   * Follows [file] on disk, through this machine's file watching, while it is open: changed there, it is read again into
   * its document when that has no unsaved edits, else the file tells the conflict; deleted there, its load error says
   * it is not found.
   */
  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  private fun follow(file: DocumentFileEntity) = following.launch {
    while (file.exists()) {
      val path = file.fileAddress.path
      val events = LocalFsApi.watchEvents(path, 0)
      try {
        // Written since it was read (before the watch took its times): read again now.
        changedOnDisk(file)
        // A file moved is watched at its new place.
        while (file.exists() && file.fileAddress.path == path) {
          // A second at most, to see it moved or closed (a receive cut off by a timeout may lose the event just handed to it; a select does not)
          if (select { events.onReceive { true }; onTimeout(1000) { false } }) changedOnDisk(file)
        }
      }
      finally {
        events.cancel()
      }
    }
  }

  private suspend fun changedOnDisk(file: DocumentFileEntity) = writing.withLock {
    val content = when (val r = read(file.fileAddress)) {
      is RpcResult.Failure -> return@withLock change { if (file.exists() && r.error is IOError.FileNotFound) filesDeleted(file.fileAddress.path) }
      is RpcResult.Success -> r.value
    }
    val hash = hashOf(content)
    if (hash == file.hashToOverwrite && file.loadError == null) return@withLock
    val theirs = Text.makeText(content.replace(lineSeparatorOf(content).separator, "\n"))
    change {
      val document = file.takeIf { it.exists() }?.document ?: return@change
      file.loadError = null
      if (file.isDirty && document.text.toString() != theirs.toString()) file.conflict = FileConflict(hash, theirs)
      else reload(document, hash, theirs)
    }
  }

  /**
   * As the workspace tells the .editorconfig files of the folders above a file it opens: each folder's file, opened
   * as a document, in an [EditorConfigEntity] of the folder (once a folder).
   */
  private suspend fun openEditorConfigs(fileAddress: FileAddress) {
    for (folder in fileAddress.selfAndParents.drop(1)) {
      if (entity<EditorConfigEntity, FileAddress>(EditorConfigEntity.fileAddressAttr, folder) != null) continue
      val config = folder.child(EDITOR_CONFIG)
      if (!withContext(io) { Files.isRegularFile(config.path.toNio()) } || openTextFile(config) !is RpcResult.Success) continue
      change {
        if (entity<EditorConfigEntity, FileAddress>(EditorConfigEntity.fileAddressAttr, folder) == null) new(EditorConfigEntity) {
          it[EditorConfigEntity.fileAddressAttr] = folder
          it[EditorConfigEntity.editorConfigDocumentAttr] = fileAt(config)?.document
        }
      }
    }
  }

  /** Binary files are not opened as documents here. */
  override suspend fun openBinaryFile(fileAddress: FileAddress): RpcResult<UID, IOError> =
    RpcResult.failure(IOError.Other("binary files are not opened as documents: $fileAddress"))

  /** Reads the file again into its document; the edits since the last save are dropped. */
  override suspend fun reload(documentId: DocumentFileId): IOError? {
    val file = fileOf(documentId) ?: return IOError.FileNotFound("no document for $documentId")
    val content = when (val r = read(file.fileAddress)) {
      is RpcResult.Failure -> return r.error.also { error -> change { if (file.exists()) file.loadError = error } }
      is RpcResult.Success -> r.value
    }
    val separator = lineSeparatorOf(content)
    change {
      if (!file.exists()) return@change
      val document = file.document ?: return@change
      reload(document, hashOf(content), Text.makeText(content.replace(separator.separator, "\n")))
      file.lineSeparator = separator
      file.savedLineSeparator = separator
      file.loadError = null
    }
    return null
  }

  /** Moves the file to [newAddress] (over an existing file only when [force]); the document follows it. */
  override suspend fun move(documentId: DocumentFileId, newAddress: FileAddress, force: Boolean): IOError? {
    val file = fileOf(documentId) ?: return IOError.FileNotFound("no document for $documentId")
    val from = file.fileAddress
    val error = withContext(io) {
      try {
        if (force) Files.move(from.path.toNio(), newAddress.path.toNio(), StandardCopyOption.REPLACE_EXISTING)
        else Files.move(from.path.toNio(), newAddress.path.toNio())
        null
      }
      catch (e: java.io.IOException) {
        IOError.of(e)
      }
    }
    if (error == null) change { if (file.exists()) filesMoved(from.path, newAddress.path) }
    return error
  }

  /**
   * Writes the document's text to its file, with the file's line separator. [OpenMode.New] refuses a file that is
   * there already. A file changed on disk meanwhile (its conflict) is written over only when [ignoreConflicts]: else
   * nothing is written and the conflict stays, till it is overwritten or reloaded.
   */
  override suspend fun save(documentId: DocumentFileId, mode: OpenMode, ignoreConflicts: Boolean): IOError? {
    val file = fileOf(documentId) ?: return IOError.FileNotFound("no document for $documentId")
    if (!ignoreConflicts && file.conflict != null) return null
    val document = file.document ?: return IOError.Other("the file has no document: ${file.fileAddress}")
    val address = file.fileAddress
    val separator = file.lineSeparator
    val text = document.text.toString().replace("\n", separator.separator)
    val saved = document.text
    val error = writing.withLock { withContext(io) {
      try {
        val path = address.path.toNio()
        path.parent?.let { Files.createDirectories(it) }
        val options = if (mode == OpenMode.New) arrayOf(StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)
        else arrayOf(StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)
        Files.write(path, text.toByteArray(Charsets.UTF_8), *options)
        null
      }
      catch (e: java.io.IOException) {
        IOError.of(e)
      }
    }.also { error -> change {
      if (!file.exists()) return@change
      file.saveError = error
      // Edits made while the file was written stay unsaved.
      if (error == null) {
        file.conflict = null
        file.hashToOverwrite = hashOf(text)
      }
      if (error == null && document.exists() && document.text == saved) {
        file.operationsSinceLastSave = OTStorage.empty
        file.savedLineSeparator = separator
      }
    } } }
    return error
  }

  /** Saves every document that has unsaved edits. */
  override suspend fun autoSaveAll() {
    DocumentFileEntity.all()
      .filter { it.exists() && it.document != null && it.isDirty }
      .mapNotNull { it.documentFileId }
      .forEach { save(DocumentFileId(it), OpenMode.Create, ignoreConflicts = false) }
  }
}

/** The open files at [path] or under it (a file or folder of this machine). */
private fun filesUnder(path: ProtocolPath): List<DocumentFileEntity> = DocumentFileEntity.all().filter {
  it.exists() && it.document != null && it.fileAddress.path.root == path.root &&
  it.fileAddress.path.components.take(path.components.size) == path.components
}

/**
 * As the document service follows the files of its machine: the documents of the files at [from] or under it (a file or
 * folder moved to [to]) are at their new places, where they come from too (their tabs' titles).
 */
fun ChangeScope.filesMoved(from: ProtocolPath, to: ProtocolPath) {
  for (file in filesUnder(from)) {
    val newAddress = file.fileAddress.copy(path = to.copy(components = to.components + file.fileAddress.path.components.drop(from.components.size)))
    file.fileAddress = newAddress
    file.document?.documentCodeProfile?.let { it.location = it.location?.copy(fileAddress = newAddress) }
  }
}

/** The documents of the files at [path] or under it (a file or folder deleted) have no file to load: their tabs show it. */
fun ChangeScope.filesDeleted(path: ProtocolPath) {
  for (file in filesUnder(path)) file.loadError = IOError.FileNotFound("")
}
