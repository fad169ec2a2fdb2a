package fleet.frontend.ui.gotoPanel

import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.SourcePosition
import fleet.common.fs.RelativePath

/** The file of a file row; null for other rows. */
fun GotoFileItem.fileAddress(): FileAddress? = (this as? GotoFileItem.FileItem)?.fileAddress

/** The path of a file row relative to its workspace root; null for other rows or a file outside the roots. */
fun GotoFileItem.relativePath(): RelativePath? = (this as? GotoFileItem.FileItem)?.relativePath

/** The name a row shows (empty for a separator). */
fun fileName(item: GotoFileItem): String = when (item) {
  is GotoFileItem.FileItem -> item.fileName
  is GotoFileItem.Document -> item.fileName
  is GotoFileItem.Separator -> ""
}

/** Where choosing a file row goes: the file, at the row's offset when it has one. */
fun GotoFileItem.FileItem.location(): Location =
  offset?.let { SourcePosition(FileDescriptor.Address(fileAddress), it) } ?: FileDescriptor.Address(fileAddress)

/** Where choosing a document row goes: the document. */
fun GotoFileItem.Document.location(): Location = FileDescriptor.Document(documentId, null)
