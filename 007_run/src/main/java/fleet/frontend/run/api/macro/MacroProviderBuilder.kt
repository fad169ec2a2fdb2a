/*
 * Declares the context requirements that macros can read and registers named macros with a
 * priority and an evaluator.
 */
package fleet.frontend.run.api.macro

interface MacroProviderBuilder {
  fun <T> required(context: MacroContext<T>): MacroRequirement.Required<T>
  fun <T> optional(context: MacroContext<T>): MacroRequirement.Optional<T>

  fun macro(name: String, priority: Int = 0, evaluator: MacroEvaluationScope.() -> String)
}
