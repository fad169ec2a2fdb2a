// Stand-in for the host's file path kind: completion and checks of values that name files, resolved against the settings file.
package fleet.schema.frontend.kind

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.topology.Filesystem
import fleet.schema.common.SchemaDataAnalyzer
import fleet.schema.frontend.SchemaCompleter

enum class AllowedFileTypes {
  ANY,
  FILE,
  DIRECTORY,
}

internal fun isAbsoluteFilePath(path: String): Boolean =
  path.startsWith("/") || path.startsWith("\\") || (path.length > 1 && path[1] == ':')

/** The absolute form of [path]: as is when absolute, else (when allowed) under the directory of [fileAddress]. */
internal fun resolveFilePath(path: String, fileAddress: FileAddress, canPathBeRelative: Boolean): String? {
  if (isAbsoluteFilePath(path)) return path
  if (!canPathBeRelative) return null
  val dir = fileAddress.path.parent() ?: return null
  val separator = dir.separator()
  return (dir.components + path).joinToString(separator.toString(), prefix = dir.root.trimEnd('/', '\\') + separator)
}

/** Completes file paths; relative ones (when [canPathBeRelative]) start at the settings file's directory. */
open class FilePathCompleter(val canPathBeRelative: Boolean, val directoriesOnly: Boolean = false) : SchemaCompleter {
  /** The hook for a relative [path] before it is put under the settings file's directory: as is here. */
  open suspend fun resolveRelativePath(fs: Filesystem, path: String, node: SyntaxNode?, fileAddress: FileAddress): String = path

  open suspend fun resolvePath(fs: Filesystem, path: String, node: SyntaxNode?, fileAddress: FileAddress, canPathBeRelative: Boolean): String? =
    if (isAbsoluteFilePath(path) || !canPathBeRelative) resolveFilePath(path, fileAddress, canPathBeRelative)
    else resolveFilePath(resolveRelativePath(fs, path, node, fileAddress), fileAddress, true)
}

/** Checks that a value names a path of the [allowedFileTypes]. */
open class FilePathAnalyzer(val canPathBeRelative: Boolean, val allowedFileTypes: AllowedFileTypes = AllowedFileTypes.ANY) :
  SchemaDataAnalyzer<String, String> {
  /** The hook for a relative [path] before it is put under the settings file's directory: as is here. */
  open suspend fun resolveRelativePath(fs: Filesystem, path: String, node: SyntaxNode?, fileAddress: FileAddress): String = path

  open suspend fun resolvePath(fs: Filesystem, path: String, node: SyntaxNode?, fileAddress: FileAddress, canPathBeRelative: Boolean): String? =
    if (isAbsoluteFilePath(path) || !canPathBeRelative) resolveFilePath(path, fileAddress, canPathBeRelative)
    else resolveFilePath(resolveRelativePath(fs, path, node, fileAddress), fileAddress, true)
}
