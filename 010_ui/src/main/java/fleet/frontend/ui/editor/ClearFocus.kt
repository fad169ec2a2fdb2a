/*
 * Builds a no-argument callback that asynchronously marks an editor entity as neither focused nor
 * visible.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.common.document.maybeShared
import fleet.kernel.plugins.PluginScope

internal class ClearFocus(private val pluginScope: PluginScope, private val editorEntity: EditorEntity) : () -> Unit {
  override fun invoke() {
    pluginScope.changeAsync {
      maybeShared(editorEntity) {
        // The entity may be gone by the time the change runs, so the write is skipped then.
        if (editorEntity.exists()) {
          editorEntity.focused = false
          editorEntity.visible = false
        }
      }
    }
  }
}
