/*
 * Macro returning the name of the directory two levels above the optional file address, or null
 * when the address, its parent or that parent's parent is missing.
 */
package fleet.frontend.run.impl.macro

import fleet.api.FileAddress
import fleet.api.name
import fleet.api.parent
import fleet.frontend.run.api.macro.MacroEvaluationScope
import fleet.frontend.run.api.macro.MacroRequirement

internal class ParentNameMacro(private val fileAddr: MacroRequirement.Optional<FileAddress>) : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    val fa = p1.getValue(fileAddr) ?: return null
    // For /a/b/c.txt the parent is /a/b and the result is "a".
    val parent = fa.parent() ?: return null
    // name of the directory two levels above the file
    return parent.parent()?.name
  }
}
