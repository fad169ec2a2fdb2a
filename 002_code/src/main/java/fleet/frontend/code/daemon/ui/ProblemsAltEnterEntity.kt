/*
 * Makes a problems alt-enter entity delete itself on close, and lets that close be hooked to
 * document commits.
 */
package fleet.frontend.code.daemon.ui

import andel.editor.DocumentComponent
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.takeIfExists

sealed interface ProblemsAltEnterEntity : AltEnterEntity {
  override fun close(changeScope: ChangeScope) {
    with(changeScope) {
      // takeIfExists skips an entity that is already gone, so calling close twice deletes only
      // once.
      val entity = this@ProblemsAltEnterEntity.takeIfExists()
      if (entity != null) {
        entity.delete()
      }
    }
  }

  // Closes this entity on document commit while it and its editor still exist
  fun asComponent(changeScope: ChangeScope): DocumentComponent {
    val altEnterEntity = this
    return object : DocumentComponent {
      override fun onCommit() {
        // Skips closing if the entity or its editor was removed before the commit.
        if (altEnterEntity.exists() && this@ProblemsAltEnterEntity.editor.exists()) {
          altEnterEntity.close(changeScope)
        }
      }
    }
  }
}
