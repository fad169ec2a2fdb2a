/*
 * Reads the search input state for a session. While the session entity exists, this is its stored
 * findInputData; otherwise it is a newly created input in multi-line mode with maxLineCount 1.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.editor.TextSearchSessionEntity
import noria.ReadScope
import noria.model.components.TextInputData
import noria.ui.components.TextInputMode
import noria.ui.components.createTextInputData

internal class SearchTextInputData(private val session: TextSearchSessionEntity) : (ReadScope) -> TextInputData {
  override fun invoke(dbCell: ReadScope): TextInputData =
    session.takeIfExists()?.findInputData
    ?: createTextInputData(multiLine = TextInputMode.MultiLine(maxLineCount = 1))
}
