// Stand-in for the host's file system protocol (fleet.api.FsApi, WatchApi and their types): what a machine
// of the workspace answers about its files, here answered from this machine through java.nio.
package fleet.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.deleteRecursively

@Serializable
enum class FileType { Regular, Directory, Symlink, Other }

@Serializable
data class FileAttributes(
  val fileType: FileType,
  val length: Long = 0,
  val isHidden: Boolean = false,
  val caseSensitivity: Boolean = true,
  val lastModified: Long = 0,
) {
  val isDirectory: Boolean get() = fileType == FileType.Directory
  val isSymlink: Boolean get() = fileType == FileType.Symlink
}

sealed class SymlinkTarget {
  data class Target(val path: ProtocolPath, val attributes: FileAttributes) : SymlinkTarget()
  object Broken : SymlinkTarget()
}

data class FileInfo(
  val name: String,
  val fileType: FileType,
  val symlinkTarget: SymlinkTarget? = null,
  val attributes: FileAttributes? = null,
)

fun FileInfo.isDirectory(): Boolean = fileType == FileType.Directory
val FileInfo.isDirectoryOrDirectorySymlink: Boolean
  get() = isDirectory() || (symlinkTarget as? SymlinkTarget.Target)?.attributes?.isDirectory == true
@JvmName("isDirectoryOrDirectorySymlinkFun")
fun FileInfo.isDirectoryOrDirectorySymlink(): Boolean = isDirectoryOrDirectorySymlink

/** A change under a watched directory. */
sealed class FsEvent {
  abstract val path: ProtocolPath
  abstract val fileType: FileType?

  data class Changed(override val path: ProtocolPath, override val fileType: FileType?) : FsEvent()
  data class Removed(override val path: ProtocolPath) : FsEvent() {
    override val fileType: FileType? get() = null
  }
  /** Events were lost under [path]: read it again. */
  data class Rescan(override val path: ProtocolPath) : FsEvent() {
    override val fileType: FileType? get() = null
  }
}

fun FsEvent.isDirectory(): Boolean = fileType == FileType.Directory
fun FsEvent.isSymlink(): Boolean = fileType == FileType.Symlink

/** The root of a file system, as [ProtocolPath.root] names it ("/", "C:\\"). */
typealias Root = String

interface FsApi {
  val os: Os get() = Os.local()

  suspend fun fileAttributes(path: ProtocolPath, follow: Boolean = false): RpcResult<FileAttributes, IOError> = local(path) { attributesOf(it, follow) }
  suspend fun listDirectory(path: ProtocolPath, follow: Boolean = false): RpcResult<List<FileInfo>, IOError> = local(path) { dir ->
    Files.list(dir).use { stream -> stream.toList() }.mapNotNull { child ->
      // a child removed while the directory is listed is left out (the directory itself is there), a link's removed target is broken
      val attrs = try { attributesOf(child, false) } catch (e: java.nio.file.NoSuchFileException) { return@mapNotNull null }
      val target = if (attrs.isSymlink) {
        runCatching { child.toRealPath().let { SymlinkTarget.Target(protocolPath(it), attributesOf(it, true)) } }.getOrNull() ?: SymlinkTarget.Broken
      } else null
      FileInfo(child.fileName.toString(), attrs.fileType, target, attrs)
    }
  }
  suspend fun canonicalize(path: ProtocolPath): RpcResult<ProtocolPath, IOError> = local(path) { protocolPath(it.toRealPath()) }
  suspend fun createDirectoryAll(path: ProtocolPath): RpcResult<Unit, IOError> = local(path) { Files.createDirectories(it); Unit }
  suspend fun readFile(path: ProtocolPath): RpcResult<ByteArray, IOError> = local(path) { Files.readAllBytes(it) }
  suspend fun writeFile(path: ProtocolPath, bytes: ByteArray): RpcResult<Unit, IOError> = local(path) { Files.write(it, bytes); Unit }
  /** Deletes [path] with all it holds; a link goes itself, what it points at stays. */
  @OptIn(kotlin.io.path.ExperimentalPathApi::class)
  suspend fun delete(path: ProtocolPath): RpcResult<Unit, IOError> = local(path) { it.deleteRecursively() }
  suspend fun roots(): List<Root> = java.io.File.listRoots().map { protocolPath(it.toPath()).root }
  /** The charset of the file, from its first bytes: Binary when they hold a NUL byte, else UTF-8. */
  suspend fun detectCharset(path: ProtocolPath): RpcResult<DetectedCharset, IOError> = local(path) { file ->
    val head = Files.newInputStream(file).use { it.readNBytes(8192) }
    if (head.any { it == 0.toByte() }) DetectedCharset.Binary else DetectedCharset.DEFAULT
  }
}

/** The file system of this machine. */
object LocalFsApi : FsApi, WatchApi

fun ProtocolPath.toNioPath(): Path = Paths.get(root, *components.toTypedArray())

private fun protocolPath(path: Path): ProtocolPath =
  ProtocolPath(path.root?.toString() ?: "/", path.map { it.toString() })

private fun attributesOf(path: Path, follow: Boolean): FileAttributes {
  val options = if (follow) emptyArray() else arrayOf(LinkOption.NOFOLLOW_LINKS)
  if (!Files.exists(path, *options)) throw java.nio.file.NoSuchFileException(path.toString())
  val type = when {
    !follow && Files.isSymbolicLink(path) -> FileType.Symlink
    Files.isDirectory(path, *options) -> FileType.Directory
    Files.isRegularFile(path, *options) -> FileType.Regular
    else -> FileType.Other
  }
  return FileAttributes(type, if (type == FileType.Regular) Files.size(path) else 0, Files.isHidden(path), true,
                        Files.getLastModifiedTime(path, *options).toMillis())
}

private suspend fun <T> local(path: ProtocolPath, body: (Path) -> T): RpcResult<T, IOError> =
  withContext(Dispatchers.IO) {
    try {
      RpcResult.success(body(path.toNioPath()))
    }
    catch (e: java.io.IOException) {
      RpcResult.failure(IOError.of(e))
    }
  }

suspend fun fileAttributes(api: FsApi, path: ProtocolPath): RpcResult<FileAttributes, IOError>? = api.fileAttributes(path)
suspend fun FsApi.fileAttributesOrNull(path: ProtocolPath, follow: Boolean = false): FileAttributes? = fileAttributes(path, follow).getOrNull()
suspend fun FsApi.exists(path: ProtocolPath): Boolean = fileAttributesOrNull(path) != null
suspend fun FsApi.listDirectoryOrNull(path: ProtocolPath, follow: Boolean, @Suppress("UNUSED_PARAMETER") withAttributes: Boolean): List<FileInfo>? =
  listDirectory(path, follow).getOrNull()

interface WatchApi {
  /**
   * Events of [path] and of the entries right under it, by polling the file times of this machine each second. Deeper
   * levels than the first are not polled (a walk of a whole tree each second would cost more than all the program's
   * work): the program watches each directory it lists by itself.
   */
  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  suspend fun watchEvents(path: ProtocolPath, depth: Int): ReceiveChannel<FsEvent> {
    fun scan(): Map<Path, Long> = runCatching {
      Files.walk(path.toNioPath(), depth.coerceAtMost(1)).use { s -> s.toList() }.associateWith { runCatching { Files.getLastModifiedTime(it).toMillis() }.getOrDefault(0L) }
    }.getOrDefault(emptyMap())
    // The times as they are when the watch is asked for: a change made after it returns is an event.
    val first = withContext(Dispatchers.IO) { scan() }
    return kotlinx.coroutines.CoroutineScope(Dispatchers.IO).produce {
      var last = first
      while (true) {
        delay(1000)
        val now = scan()
        for ((p, t) in now) if (last[p] != t) send(FsEvent.Changed(protocolPath(p), if (Files.isDirectory(p)) FileType.Directory else FileType.Regular))
        for (p in last.keys - now.keys) send(FsEvent.Removed(protocolPath(p)))
        last = now
      }
    }
  }
}

suspend fun WatchApi.watch(path: ProtocolPath, depth: Int): ReceiveChannel<FsEvent> = watchEvents(path, depth)

/** The events of [path] and of the entries right under it, as a flow. */
fun WatchApi.watch(path: ProtocolPath): kotlinx.coroutines.flow.Flow<FsEvent> =
  kotlinx.coroutines.flow.flow { emitAll(watchEvents(path, 1)) }
