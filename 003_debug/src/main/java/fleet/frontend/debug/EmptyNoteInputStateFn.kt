/*
 * A function object that always returns null as the note input state.
 */
package fleet.frontend.debug

object EmptyNoteInputStateFn : () -> NoteInputState? {
  override fun invoke(): NoteInputState? = null
}
