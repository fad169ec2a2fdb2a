/*
 * Wraps a context as required, which throws when unbound, or optional, which yields null.
 */
package fleet.frontend.run.api.macro

sealed class MacroRequirement<T>(internal val context: MacroContext<T>) {
  class Required<T>(context: MacroContext<T>) : MacroRequirement<T>(context)
  class Optional<T>(context: MacroContext<T>) : MacroRequirement<T>(context)
}
