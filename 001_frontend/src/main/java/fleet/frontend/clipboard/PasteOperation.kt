package fleet.frontend.clipboard

import fleet.api.FileAddress

/**
 * One step of pasting files: copy a file, create a directory, or delete a source directory after a
 * cut.
 */
internal sealed class PasteOperation {
  data class CopyFile(val source: FileAddress, val target: FileAddress) : PasteOperation()

  data class CreateDir(val address: FileAddress) : PasteOperation()

  data class DeleteDir(val address: FileAddress) : PasteOperation()
}

/**
 * A file met while walking the files to paste, and whether it is a directory.
 */
internal data class VisitingFile(val file: FileAddress, val isDirectory: Boolean)

/**
 * [name], or the first of "base copy.ext", "base copy 2.ext", ... that is not in [existingNames].
 */
internal fun uniqueFileName(existingNames: Set<String>, name: String): String {
  if (name !in existingNames) return name
  val dot = name.lastIndexOf('.')
  val (base, extension) = if (dot > 0) name.substring(0, dot) to name.substring(dot) else name to ""
  var index = 1
  while (true) {
    val candidate = if (index == 1) "$base copy$extension" else "$base copy $index$extension"
    if (candidate !in existingNames) return candidate
    index++
  }
}
