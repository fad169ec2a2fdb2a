/*
 * Supplies an empty string as the default composable terminal text.
 */
package fleet.frontend.run.impl.terminal.view

internal object TerminalComposableTextDefault : () -> (String) {
  override operator fun invoke(): String {
    return ""
  }
}
