/*
 * Macro returning the name of the workspace root entity that contains the optional file address.
 */
package fleet.frontend.run.impl.macro

import fleet.api.FileAddress
import fleet.common.fs.findWorkspaceRootEntity
import fleet.common.fs.name
import fleet.frontend.run.api.macro.MacroEvaluationScope
import fleet.frontend.run.api.macro.MacroRequirement

internal class WorkspaceRootNameMacro(private val fileAddr: MacroRequirement.Optional<FileAddress>) : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    val fa = p1.getValue(fileAddr) ?: return null
    // The result is null when the address is absent or when findWorkspaceRootEntity finds no root
    // for it.
    return fa.findWorkspaceRootEntity()?.name()
  }
}
