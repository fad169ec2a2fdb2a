package fleet.frontend.run.api.schema

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.topology.Filesystem
import fleet.schema.frontend.kind.AllowedFileTypes

/**
 * Checks a path of a run configuration, like RunFilePathCompleter completes it: a relative path is
 * taken under the configuration's working directory (expandWorkingDir), its macros expanded.
 */
open class RunFilePathAnalyzer(
  canPathBeRelative: Boolean,
  allowedFileTypes: AllowedFileTypes = AllowedFileTypes.ANY,
) : MacroFilePathAnalyzer(canPathBeRelative, allowedFileTypes) {

  override suspend fun resolveRelativePath(
    fs: Filesystem,
    path: String,
    node: SyntaxNode?,
    fileAddress: FileAddress,
  ): String {
    val runPath = expandWorkingDir(fs.os, path = path, node = node, fileAddress = fileAddress)
    return super.resolveRelativePath(fs = fs, path = runPath, node = node, fileAddress = fileAddress)
  }
}
