/*
 * Holds one declared macro until the builder creates its entity.
 */
package fleet.frontend.run.api.macro

internal data class MacroBuilderEntry(
  val name: String,
  val priority: Int,
  val evaluator: MacroEvaluationScope.() -> String
)
