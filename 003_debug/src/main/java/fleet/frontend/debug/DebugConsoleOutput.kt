package fleet.frontend.debug

/** Appends the output [lines] of the notebook's process, each ending with a line break, to its running note. */
internal suspend fun NotebookEntity.appendLines(lines: List<String>) {
  appendTextToRunningNoteEntity(lines.joinToString(separator = "") { it + "\n" })
}
