/*
 * A stored macro record holds a unique name, a priority, the required contexts and the evaluator
 * that produces its text.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface MacroEntity : LegacyEntity {
  @Unique
  var name: String
  var priority: Int
  var contexts: Set<MacroContext<*>>
  var evaluator: MacroEvaluationScope.() -> String
}
