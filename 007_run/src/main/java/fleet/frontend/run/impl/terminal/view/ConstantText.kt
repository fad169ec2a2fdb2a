/*
 * A function that ignores its argument and always returns the text captured at construction.
 */
package fleet.frontend.run.impl.terminal.view

internal class ConstantText(private val text: String) : (String) -> String {
  override fun invoke(it: String): String {
    return text
  }
}
