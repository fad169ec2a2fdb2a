/*
 * Builds a change action that schedules a restart only if the sub-session's prefix still equals
 * the given one.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope

fun restartOnPrefixChange(prefix: String, completionSubState: CompletionSubSession): ChangeScope.() -> Unit = {
  if (prefix == completionSubState.completionPrefix) {
    createAnchorAndScheduleRestart(completionSubState)
  }
}
