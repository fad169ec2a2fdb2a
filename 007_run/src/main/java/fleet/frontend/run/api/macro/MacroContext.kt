/*
 * Keys that name the context values a macro can need, each typed by its value.
 */
package fleet.frontend.run.api.macro

sealed interface MacroContext<T> {
  data object FileAddress : MacroContext<fleet.api.FileAddress>

  data object TaskType : MacroContext<fleet.protocol.run.TaskType>

  data object Expand : MacroContext<Unit>
}
