package fleet.frontend.editor

// The search session's occurrence moves in the form the search panel calls them (session.f(editor, ..)).

suspend fun TextSearchSessionEntity.selectNextOccurrence(editor: TextSearchEditor, forward: Boolean, addCaret: Boolean) =
  selectNextOccurrence(this, editor, forward, addCaret)

suspend fun TextSearchSessionEntity.selectAllOccurrences(editor: TextSearchEditor) =
  selectAllOccurrences(this, editor)
