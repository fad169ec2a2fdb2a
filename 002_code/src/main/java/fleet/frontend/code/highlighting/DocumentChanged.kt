/*
 * Pairs the new document text with the edit log it came from.
 */
package fleet.frontend.code.highlighting

import andel.EditLog
import andel.text.Text

data class DocumentChanged(val newText: Text, val editLog: EditLog)
