/*
 * Maps any previous note input state, including null, to Running.
 */
package fleet.frontend.debug

object RunningNoteInputFn : (NoteInputState?) -> NoteInputState? {
  override fun invoke(it: NoteInputState?): @ParameterName(name = "info") NoteInputState = NoteInputState.Running
}
