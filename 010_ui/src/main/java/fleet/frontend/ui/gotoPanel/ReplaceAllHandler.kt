/*
 * Handler that replaces every match of the results' query with the held replacement content,
 * delegating entirely to `Replacer.replaceAll`.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.components.TextInputData
import noria.ui.events.HandlerScope

private class ReplaceAllHandler(
  private val replacer: Replacer,
  private val result: FindInPathResults,
  private val replacement: TextInputData
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    replacer.replaceAll(result.query, replacement.content)
  }
}
