/*
 * Completes file paths in run configurations. Before the inherited macro-aware resolution runs, a
 * relative path is first prefixed with the configuration's expanded working directory.
 */
package fleet.frontend.run.api.schema

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.topology.Filesystem

open class RunFilePathCompleter(
  canPathBeRelative: Boolean,
  directoriesOnly: Boolean = false) : MacroFilePathCompleter(canPathBeRelative, directoriesOnly)  {

  override suspend fun resolveRelativePath(
    fs: Filesystem,
    path: String,
    node: SyntaxNode?,
    fileAddress: FileAddress,
  ): String {

    val runPath = expandWorkingDir(
      fs.os,
      path = path,
      node = node,
      fileAddress = fileAddress
    )

    // The parent class receives the already-prefixed path, together with the original node and
    // file address.
    return super.resolveRelativePath(fs = fs, path = runPath, node = node, fileAddress = fileAddress)
  }
}
