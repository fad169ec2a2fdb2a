// Stand-in for the host's file-system lookups (fleet.common.fs): the file-system and watch services that serve
// a file address, and the undoable file operations; all on this machine's file system.
package fleet.common.fs

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.toNioPath
import fleet.common.FsService
import fleet.common.WatchService
import fleet.common.document.filesDeleted
import fleet.common.document.filesMoved
import fleet.common.topology.service
import fleet.kernel.change
import kotlin.io.path.deleteRecursively

/** The file system that serves [of]: the file-system service of the machine that holds it. */
fun fsService(of: FileAddress): FsService? = service(of.hostId, FsService::class)

@JvmName("fsServiceOfFileAddress") fun FileAddress.fsService(): FsService? = fsService(this)

fun watchService(of: FileAddress): WatchService? = service(of.hostId, WatchService::class)

fun execService(of: FileAddress): fleet.common.ExecService? = service(of.hostId, fleet.common.ExecService::class)

/** File operations whose results are kept so that they can be undone. */
interface FsUndoableModel {
  /** Makes the empty file [path]; fails when it exists. */
  suspend fun createNewFile(path: ProtocolPath): IOError? = ioError { java.nio.file.Files.createFile(path.toNioPath()) }
  suspend fun deleteFile(path: ProtocolPath): IOError? =
    ioError { java.nio.file.Files.delete(path.toNioPath()) }.also { if (it == null) change { filesDeleted(path) } }
  /** Deletes the folder [path] with all it holds; a link in it goes itself, the folder it points at stays. */
  @OptIn(kotlin.io.path.ExperimentalPathApi::class)
  suspend fun deleteDirectoryRecursively(path: ProtocolPath): IOError? =
    ioError { path.toNioPath().deleteRecursively() }.also { if (it == null) change { filesDeleted(path) } }
}

/** Moves (renames) the file or folder at [from] to [to] on the machine that [this] service serves; open files follow it. */
suspend fun FsService.move(from: ProtocolPath, to: ProtocolPath): IOError? =
  ioError { java.nio.file.Files.move(from.toNioPath(), to.toNioPath()) }.also { if (it == null) change { filesMoved(from, to) } }

private inline fun ioError(f: () -> Unit): IOError? = try {
  f()
  null
} catch (e: java.nio.file.NoSuchFileException) {
  IOError.FileNotFound(e.message ?: "")
} catch (e: java.io.IOException) {
  IOError.Other(e.message ?: e.toString())
}

/** Turns a glob (`*`, `**`, `?`, `{a,b}`, `[...]`) into the source of a regular expression matched against whole paths. */
fun globToRegex(glob: String): String {
  val out = StringBuilder()
  var i = 0
  var inGroup = false
  while (i < glob.length) {
    val c = glob[i]
    when {
      c == '*' && glob.getOrNull(i + 1) == '*' -> {
        i++
        // `**/` is any number of folders, none included; a `**` elsewhere is anything.
        if (glob.getOrNull(i + 1) == '/') { out.append("(?:.*/)?"); i++ } else out.append(".*")
      }
      c == '*' -> out.append("[^/]*")
      c == '?' -> out.append("[^/]")
      c == '{' -> { out.append("(?:"); inGroup = true }
      c == '}' && inGroup -> { out.append(")"); inGroup = false }
      c == ',' && inGroup -> out.append("|")
      c == '[' -> {
        val end = glob.indexOf(']', i + 1)
        if (end < 0) out.append("\\[") else {
          out.append('[').append(glob.substring(i + 1, end).replace("\\", "\\\\").replaceFirst("!", "^")).append(']')
          i = end
        }
      }
      "\\.^$+()|".indexOf(c) >= 0 -> out.append('\\').append(c)
      else -> out.append(c)
    }
    i++
  }
  // A glob is matched against whole paths: one without a leading `/` matches at any depth (after any leading
  // folders); a leading `/` anchors it at the start of the path.
  return if (glob.startsWith("/")) out.toString() else "(?:.*/)?$out"
}
