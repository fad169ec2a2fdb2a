/*
 * Path completer that expands macros in a path with expandMacro before the inherited completer
 * resolves it, so resolution sees the expanded path.
 */
package fleet.frontend.run.api.schema

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.topology.Filesystem
import fleet.schema.frontend.kind.FilePathCompleter

open class MacroFilePathCompleter(canPathBeRelative: Boolean, directoriesOnly: Boolean = false) : FilePathCompleter(canPathBeRelative, directoriesOnly) {

  override suspend fun resolvePath(fs: Filesystem, path: String, node: SyntaxNode?, fileAddress: FileAddress, canPathBeRelative: Boolean): String? {
    val macroPath = expandMacro(path, fileAddress, node)
    // All other arguments pass through unchanged, and the parent's result, null included, is
    // returned directly.
    return super.resolvePath(fs, macroPath, node, fileAddress, canPathBeRelative)
  }
}
