/*
 * Reads requirement values: required ones yield T, optional ones may yield null.
 */
package fleet.frontend.run.api.macro

interface MacroEvaluationScope {
  val <T> MacroRequirement.Required<T>.value: T
  val <T> MacroRequirement.Optional<T>.value: T?
}
