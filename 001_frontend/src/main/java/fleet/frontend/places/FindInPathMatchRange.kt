package fleet.frontend.places

import andel.text.TextRange

/** Where [match] is in its file: from its start to its end in its line, past the line's start. */
fun getTextRange(match: FindInPathItem.Match): TextRange =
  TextRange(match.lineStartOffset + match.matchStartInLine, match.lineStartOffset + match.matchEndInLine)
