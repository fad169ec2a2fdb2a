/*
 * Pairs a context with an optional value; pair is null when the value is null.
 */
package fleet.frontend.run.api.macro

data class MacroContextBinding<T>(val context: MacroContext<T>, val value: T?) {
  internal val pair: Pair<MacroContext<T>, T>? get() = value?.let { context to it }
}
