/*
 * Packages an editor layout and its view handle as a reusable function object; each invocation
 * passes the supplied closing-policy builder, together with both, to closingPolicy unchanged.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.closingPolicy
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewClosingPolicyBuilder
import fleet.frontend.navigation.ViewHandle

internal class ClosingPolicyConfig(
  private val editorLayout: EditorLayoutEntity,
  private val viewHandle: ViewHandle<EditorLocation>
) : (ViewClosingPolicyBuilder) -> Unit{

  override fun invoke(builder: ViewClosingPolicyBuilder) {
    closingPolicy(
      builder,
      editorLayout,
      viewHandle,
    )
  }

}
