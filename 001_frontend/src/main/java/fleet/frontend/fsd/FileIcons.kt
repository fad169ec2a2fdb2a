package fleet.frontend.fsd

import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.mediaType
import fleet.common.language.detectMediaType
import fleet.frontend.language.icons
import noria.model.ThemeKey

/** The icon of the file's media type (as registered with registerMediaTypeIcon), if any. */
fun fileIcon(fileAddress: FileAddress): ThemeKey<String>? =
  detectMediaType(fileAddress).firstNotNullOfOrNull { it.icons().firstOrNull() }

/** The icon of the document's media type, else of its file's. */
fun fileIcon(document: DocumentEntity): ThemeKey<String>? =
  document.mediaType?.icons()?.firstOrNull() ?: document.documentFileEntity?.fileAddress?.let { fileIcon(it) }

@JvmName("fileIconOf")
fun FileAddress.fileIcon(): ThemeKey<String>? = fileIcon(this)
