/*
 * Builds a callback that asynchronously records a focus flag on an editor entity. Unlike clearing
 * focus, it sets visibility to true even when the flag is false.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.common.document.maybeShared
import fleet.kernel.plugins.PluginScope

internal class FocusChangeHandler(private val pluginScope: PluginScope, private val editorEntity: EditorEntity) : (Boolean) -> Unit {
  override fun invoke(focused: Boolean) {
    pluginScope.changeAsync {
      maybeShared(editorEntity) {
        // The write is skipped if the entity no longer exists.
        if (editorEntity.exists()) {
          editorEntity.focused = focused
          editorEntity.visible = true
        }
      }
    }
  }
}
