/*
 * Keeps an EditorSharedLayoutEntity in step with a boolean flow. Each true emission ensures that
 * one exists for the editor and belongs to the given user, with all its flags false. Each false
 * emission deletes the editor's existing one. Creation looks the entity up before opening any
 * transaction, then checks again inside the transaction, because another writer or the editor's
 * deletion may act in between.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.EditorEntity
import fleet.common.user.UserEntity
import fleet.frontend.layout.EditorSharedLayoutEntity
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.sharedLayout
import fleet.kernel.change
import fleet.kernel.shared

import kotlinx.coroutines.flow.FlowCollector

internal class SharedLayoutEmitter(
  private val editor: EditorEntity,
  private val user: UserEntity,
) : FlowCollector<Boolean> {
  override suspend fun emit(shouldHaveSharedEntity: Boolean) {
    if (shouldHaveSharedEntity) {
      // Finding an entity here means there is nothing to do, so no transaction is opened.
      val existingSharedLayout = lookupOne(EditorSharedLayoutEntity::editorEntity, editor)
      if (existingSharedLayout == null) {
        change {
          shared {
            // Create the shared layout only if it is still missing and the editor still exists
            if (editor.sharedLayout == null && editor.exists()) {
              new(EditorSharedLayoutEntity::class) {
                this.user = this@SharedLayoutEmitter.user
                // The id comes from the document uid string, so all editors of one document get an
                // equal id.
                this.sharedTabUid = SharedLayoutId(this@SharedLayoutEmitter.editor.document.uid.toString())
                this.editorEntity = this@SharedLayoutEmitter.editor
                this.document = this@SharedLayoutEmitter.editor.document
                this.focused = false
                this.visible = false
                this.previewTab = false
              }
            }
          }
        }
      }
    }
    else {
      // This is read once, outside the transaction, so a false emission when no entity exists
      // changes nothing.
      val sharedLayout = editor.sharedLayout
      if (sharedLayout != null) {
        change {
          shared {
            sharedLayout.delete()
          }
        }
      }
    }
  }
}
