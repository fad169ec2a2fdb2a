// Stand-in for the host's fleet.api.ProtocolPath and fleet.api.FileAddress: a path on a machine of the workspace,
// as a root and its name components, and the path together with the machine that holds it.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class ProtocolPath(val root: String, val components: List<String>) : Iterable<String> {
  override fun iterator(): Iterator<String> = components.iterator()

  val name: String get() = components.lastOrNull() ?: root

  fun parent(): ProtocolPath? = if (components.isEmpty()) null else copy(components = components.dropLast(1))

  fun child(name: String): ProtocolPath = copy(components = components + name)

  /** The path of [name] (one or more components, either separator) under this one. */
  fun resolveChild(name: String): ProtocolPath = copy(components = components + toComponents(name))

  /** The separator of the machine the path is on, as its root tells. */
  fun separator(): Char = if (root.contains('\\')) '\\' else '/'

  fun endsWith(vararg names: String): Boolean = components.takeLast(names.size) == names.toList()
  @JvmName("endsWithArray")
  fun endsWith(names: Array<String>): Boolean = endsWith(*names)

  fun toNio(): java.nio.file.Path = java.nio.file.Paths.get(root, *components.toTypedArray())

  /** The components of this path below [base]; empty when there is no base or the path does not lie under it. */
  fun relativeSegmentsTo(base: ProtocolPath?): List<String> =
    if (base != null && root == base.root && components.take(base.components.size) == base.components) components.drop(base.components.size)
    else emptyList()

  fun toString(os: Os): String = root + components.joinToString(os.separator.toString())

  /** The whole path as text: the root, then the components joined by [separator]. */
  fun joinToString(separator: Char = separator()): String = root + components.joinToString(separator.toString())
  override fun toString(): String = toString(if (root.contains('\\')) Os.Windows else Os.Linux)

  companion object {
    /** Splits a relative path written with either separator. */
    fun toComponents(path: String): List<String> = path.split('/', '\\').filter { it.isNotEmpty() && it != "." }

    fun ofOrNull(path: String, os: Os): ProtocolPath? = when {
      os.isWindows && Regex("^[A-Za-z]:[\\\\/].*").matches(path) ->
        ProtocolPath(path.substring(0, 3).replace('/', '\\'), toComponents(path.substring(3)))
      !os.isWindows && path.startsWith("/") -> ProtocolPath("/", toComponents(path))
      else -> null
    }

    fun of(path: String, os: Os): ProtocolPath = ofOrNull(path, os) ?: throw IllegalArgumentException("not an absolute path: $path")
  }
}

@Serializable
data class FileAddress(val hostId: HostId, val path: ProtocolPath) {
  constructor(host: HostId, path: ProtocolPath, @Suppress("UNUSED_PARAMETER") unused: Unit = Unit) : this(hostId = host, path = path)

  override fun toString(): String = "$hostId:$path"
}

fun ProtocolPath.resolveChild(name: String): ProtocolPath = copy(components = components + ProtocolPath.toComponents(name))

val FileAddress.name: String get() = path.name
@JvmName("getNameOf")
fun getName(address: FileAddress): String = address.name
@JvmName("getNameFun")
fun FileAddress.getName(): String = name
val FileAddress.extension: String get() = name.substringAfterLast('.', "")
val FileAddress.parent: FileAddress? get() = path.parent()?.let { FileAddress(hostId, it) }
@JvmName("parentFun")
fun FileAddress.parent(): FileAddress? = parent
fun FileAddress.child(vararg names: String): FileAddress = FileAddress(hostId, path.copy(components = path.components + names))
fun FileAddress.child(names: List<String>): FileAddress = FileAddress(hostId, path.copy(components = path.components + names))
fun FileAddress.resolveChild(name: String): FileAddress = FileAddress(hostId, path.resolveChild(name))
@JvmName("resolveChildOf")
fun resolveChild(directory: FileAddress, name: String): FileAddress = directory.resolveChild(name)

fun FileAddress.startsWith(other: FileAddress): Boolean =
  hostId == other.hostId && path.root == other.path.root && path.components.take(other.path.components.size) == other.path.components

/** This address, then its parent, up to the root. */
val FileAddress.selfAndParents: Sequence<FileAddress> get() = generateSequence(this) { it.parent }

/** The first of [roots] that holds [address], with the components of [address] below it. */
fun relativePath(address: FileAddress, roots: List<FileAddress>): Pair<FileAddress, List<String>>? =
  roots.firstOrNull { address.startsWith(it) }?.let { it to address.path.components.drop(it.path.components.size) }

fun FileAddress.location(): Location = FileDescriptor.Address(this)
