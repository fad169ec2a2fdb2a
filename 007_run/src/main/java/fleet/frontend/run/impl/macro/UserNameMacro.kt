/*
 * Macro that looks up the user name recorded for the optional file address's host, using
 * MacroValueSupportEntity keyed by hostId.
 */
package fleet.frontend.run.impl.macro

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.frontend.run.api.macro.MacroEvaluationScope
import fleet.frontend.run.api.macro.MacroRequirement

internal class UserNameMacro(private val fileAddr: MacroRequirement.Optional<FileAddress>) : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    val fa = p1.getValue(fileAddr) ?: return null
    // An address with no hostId makes the whole invoke return null.
    val machineId = fa.hostId.let {
      if (it == null) return null
      it
    }
    val machine = lookupOne(MacroValueSupportEntity::hostId, machineId)
    // When no entity matches the host, this gives null instead of failing.
    return machine?.userName
  }
}
