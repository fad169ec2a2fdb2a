/*
 * Computes the current occurrence text for a search session. The editor State is read on each
 * call, so every call sees its latest value.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import noria.NoriaContext

internal class CurrentOccurrenceTextMemo(
  private val session: TextSearchSessionEntity,
  private val editor: State<TextSearchEditor>,
) : (NoriaContext) -> String {
  override fun invoke(memo: NoriaContext): String =
    currentOccurrenceText(session, editor.value)
}
