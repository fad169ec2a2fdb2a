/*
 * Turns a document-bound alt-enter entity into a document component that closes the entity on
 * commit.
 */
package fleet.frontend.code.daemon.ui

import andel.editor.DocumentComponent
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.takeIfExists

interface DocAltEnterEntity : AltEnterEntity {
  fun asComponent(changeScope: ChangeScope): DocumentComponent {
    val enterEntity = this@DocAltEnterEntity
    return object : DocumentComponent {
      override fun onCommit() {
        // Closes only while both this entity and its editor still exist.
        if (exists(enterEntity) && exists(editor)) {
          enterEntity.close(changeScope)
        }
      }
    }
  }

  /**
   * Because of takeIfExists, closing an entity that is already deleted does nothing.
   */
  override fun close(changeScope: ChangeScope) {
    (takeIfExists(this) as DocAltEnterEntity?)?.let { changeScope.delete(it) }
  }
}
