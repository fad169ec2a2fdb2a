/*
 * Fills in the file-size, directory and binary-classification entries of navigation parameters,
 * preferring data cached on an opened-file entity and falling back to file-system service queries.
 * Size and directory status come either from the cached entity size or from file attributes.
 * Binary status comes from the entity's binary record, from whether a document exists, or from
 * charset detection on the file.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.lookupOne

import fleet.api.DetectedCharset
import fleet.api.FileDescriptor
import fleet.api.fileAttributes
import fleet.common.document.FileSize
import fleet.common.document.SharedOpenedFileEntity
import fleet.common.fs.fsService
import fleet.frontend.layout.BinaryFileNavigationParameters
import fleet.frontend.layout.IsBinary
import fleet.kernel.waitForNotNull

internal object FileAttributesNavPreprocessorImpl : NavigationParametersPreprocessor {
  override suspend fun transform(navParams: NavigationParameters): NavigationParameters {
    // The lookups are skipped only when all three keys are already present; if any one is missing,
    // all of them are recomputed and may overwrite the values already there.
    if (
      navParams.data[NavigationParameters.fileSize] != null &&
      navParams.data[BinaryFileNavigationParameters.isBinaryFile] != null &&
      navParams.data[NavigationParameters.isDirectory] != null
    ) return navParams

    val file = navParams.fileAddress
                 ?: return navParams

    val fileEntity = lookupOne(SharedOpenedFileEntity::fileAddress, file)

    val cachedFileSize = fileEntity?.size

    val updatedParams = navParams.update {
      // A cached size comes from an opened-file entity, so the target is marked as not a directory
      // without any file-system call.
      if (cachedFileSize != null) {
        this[NavigationParameters.isDirectory] = false
        this[NavigationParameters.fileSize] = cachedFileSize
      }
      else {
        // If there is no service or reading the attributes fails, neither key is set.
        fsService(file)?.let { api ->
          fileAttributes(api, file.path)?.getOrNull()?.let { attrs ->
            this[NavigationParameters.isDirectory] = attrs.isDirectory
            this[NavigationParameters.fileSize] = FileSize(attrs.length)
          }
        }
      }

      val binaryFileEntity = fileEntity?.binaryFileEntity

      if (binaryFileEntity != null) {
        // A binary record that is not sure gives UNSURE, never NO.
        this[BinaryFileNavigationParameters.isBinaryFile] =
          if (binaryFileEntity.sureBinary) IsBinary.YES else IsBinary.UNSURE
      }
      else when {
        // An existing document entity or a document descriptor means the content is treated as
        // text.
        fileEntity?.documentEntity != null || navParams.fileDescriptor is FileDescriptor.Document -> {
          this[BinaryFileNavigationParameters.isBinaryFile] = IsBinary.NO
        }
        else -> {
          // Unlike the attribute lookup above, this suspends until a service for the address is
          // available instead of skipping.
          val service = waitForNotNull { fsService(file) }
          this[BinaryFileNavigationParameters.isBinaryFile] =
            when (service.detectCharset(file.path).getOrNull()) {
              // A failed detection or any other result maps to UNSURE.
              DetectedCharset.Binary -> IsBinary.YES
              is DetectedCharset.Charset -> IsBinary.NO
              else -> IsBinary.UNSURE
            }
        }
      }
    }

    return updatedParams
  }
}
