/*
 * Adapts a plugin scope and an editor component into an editor popup by delegating to the scope's
 * chooser-popup renderer.
 */
package fleet.frontend.code.extract

import andel.editor.DocumentComponent
import fleet.frontend.editor.EditorComponentEntity
import fleet.kernel.plugins.PluginScope
import noria.ui.components.editor.EditorPopup

internal object ChooserPopupRendererB : (PluginScope, EditorComponentEntity<DocumentComponent>) -> EditorPopup {
  /**
   * Result comes entirely from renderChooserPopup on the given scope.
   */
  override fun invoke(scope: PluginScope, editorComponent: EditorComponentEntity<DocumentComponent>): EditorPopup =
    scope.renderChooserPopup(editorComponent)
}
