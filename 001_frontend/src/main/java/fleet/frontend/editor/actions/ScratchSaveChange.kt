/*
 * Saves a scratch document to a file address inside a change. It finds the file entity already
 * registered for that address. If that file belongs to another document, the New open mode reports
 * FileAlreadyExists with no changes, while other modes hand a replacement to maybeShared.
 * Otherwise the scratch content save is passed to maybeShared and its pair is returned.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.OpenMode
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.maybeShared

import java.nio.charset.Charset

import kotlin.Pair

internal class ScratchSaveChange(
  private val fileAddress: FileAddress,
  private val document: DocumentEntity,
  private val mode: OpenMode,
  private val charset: Charset
) : (ChangeScope) -> Pair<DocumentFileEntity?, IOError.FileAlreadyExists?> {
  override fun invoke(changeScope: ChangeScope): Pair<DocumentFileEntity?, IOError.FileAlreadyExists?> {
    val existingFileProperty = DocumentFileEntity::fileAddress
    // Queries file entities indexed by fileAddress in the thread-bound database.
    val matches = lookupImpl(DbContext.threadBound.impl, existingFileProperty, fileAddress,
                             DocumentFileEntity::class) as Iterable<*>
    // at most one file entity may be registered for the address
    var single: Any? = null
    var found = false
    for (element in matches) {
      // A second match throws, so the lookup yields zero or one entity; zero leaves existingFile
      // null.
      if (found) {
        throw IllegalArgumentException(
          "Collection contains more than one matching element: $single, $element  searched prop $existingFileProperty and value $fileAddress")
      }
      single = element
      found = true
    }
    val existingFile: DocumentFileEntity? = single as DocumentFileEntity?
    return if (existingFile?.document != null && existingFile.document != document) {
      val existingDocument = existingFile.document!!
      if (mode == OpenMode.New) {
        // means simple save to new scratch - file with such name already exists
        existingFile to IOError.FileAlreadyExists("File ${fileAddress} already exists")
      }
      else {
        changeScope.maybeShared(existingDocument, ReplaceExistingFileChange(
          existingFile, document, existingDocument))
        existingFile to null
      }
    }
    else {
      changeScope.maybeShared(document,
        SaveScratchContentChange(
          scratch = document,
          charset = charset,
          fileAddress = fileAddress)
      )
    }
  }
}
