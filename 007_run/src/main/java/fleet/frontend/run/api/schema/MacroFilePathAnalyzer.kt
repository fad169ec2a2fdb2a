/*
 * Path analyzer that expands macros before resolving a path. resolvePath runs expandMacro on the
 * raw path with the file address and syntax node, then resolves the result as the parent class
 * would.
 */
package fleet.frontend.run.api.schema

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.topology.Filesystem
import fleet.schema.frontend.kind.AllowedFileTypes
import fleet.schema.frontend.kind.FilePathAnalyzer

open class MacroFilePathAnalyzer(canPathBeRelative: Boolean, allowedFileTypes: AllowedFileTypes = AllowedFileTypes.ANY) : FilePathAnalyzer(canPathBeRelative, allowedFileTypes) {

  override suspend fun resolvePath(fs: Filesystem, path: String, node: SyntaxNode?, fileAddress: FileAddress, canPathBeRelative: Boolean): String? {
    val macroPath = expandMacro(path, fileAddress, node)
    // Only the path changes; the parent's result, including null, is returned as is.
    return super.resolvePath(fs, macroPath, node, fileAddress, canPathBeRelative)
  }
}
