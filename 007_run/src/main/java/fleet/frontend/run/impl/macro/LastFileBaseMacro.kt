/*
 * Macro giving the last file's name cut at its final dot, or null when there is no last file.
 */
package fleet.frontend.run.impl.macro

import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object LastFileBaseMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    // For "archive.tar.gz" this gives "archive.tar", and a name with no dot comes back whole.
    return lastFilePath?.name?.substringBeforeLast('.')
  }
}
