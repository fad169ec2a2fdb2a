/*
 * Writes new replace-input data onto a session inside a change scope, and does nothing once the
 * entity no longer exists.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.updateLastReplacement
import noria.model.components.TextInputData

internal class ReplaceInputDataWriter(
    private val session: TextSearchSessionEntity
) : (ChangeScope, TextInputData) -> Unit {
  override fun invoke(dbCell: ChangeScope, newValue: TextInputData): Unit = with(dbCell) {
    if (session.exists()) {
      // The old content is kept for the comparison below, so updateLastReplacement runs only when
      // the text itself changed, not when only other input fields change.
      val oldReplacement = session.replaceInputData.content
      session.replaceInputData = newValue
      if (oldReplacement != session.replaceInputData.content) {
        updateLastReplacement(session.replaceInputData.content)
      }
    }
  }
}
