package fleet.frontend.run.impl.terminal

/** An edit of a document's lines: lines [beforeFrom]..[beforeTo] of the text before it became [afterFrom]..[afterTo]. */
internal data class LineReplace(val beforeFrom: Long, val beforeTo: Long, val afterFrom: Long, val afterTo: Long)
