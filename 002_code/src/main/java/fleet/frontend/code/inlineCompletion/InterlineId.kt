package fleet.frontend.code.inlineCompletion

/** Id of an interline in an editor's layout markup (the ids come from EditorLayoutEntity.nextId). */
typealias InterlineId = Long
