package fleet.frontend.clipboard

import noria.windowManagement.api.Clipboard
import noria.windowManagement.extensions.SerializableClipboardFormat
import noria.windowManagement.extensions.serializableFormat

/** Copied files, as their full addresses, for pasting inside the application. */
val Clipboard.FILE_ADDRESSES: SerializableClipboardFormat<FileAddresses>
  get() = serializableFormat("application/x-file-addresses", FileAddresses.serializer())

/** Cut files on this machine, as local paths. */
val Clipboard.CUT_FILES: SerializableClipboardFormat<FilePaths>
  get() = serializableFormat("application/x-cut-files", FilePaths.serializer())

/** Cut files, local or not, as their full addresses. */
val Clipboard.CUT_FILE_ADDRESSES: SerializableClipboardFormat<FileAddresses>
  get() = serializableFormat("application/x-cut-file-addresses", FileAddresses.serializer())
