/*
 * Reads the session's replace-input data in a database read scope. If takeIfExists finds no
 * entity, it returns a fresh multi-line input with a one-line minimum instead.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.editor.TextSearchSessionEntity
import noria.ReadScope
import noria.model.components.TextInputData
import noria.ui.components.TextInputMode
import noria.ui.components.createTextInputData

internal class ReplaceInputDataReader(
    private val session: TextSearchSessionEntity
) : (ReadScope) -> TextInputData {
  override fun invoke(dbCell: ReadScope): TextInputData = with(dbCell) {
    session.takeIfExists()?.replaceInputData
    ?: createTextInputData(multiLine = TextInputMode.MultiLine(minLines = 1))
  }
}
