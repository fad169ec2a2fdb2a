/*
 * Default provider for the selector value, which always yields the Editor focus place.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.frontend.editor.EditorLayoutFocusPlace

internal object DefaultSelectorState : () -> Any? {
  override fun invoke(): Any? = EditorLayoutFocusPlace.Editor
}
