/*
 * Turns any note input state, even null, into a "no active frame" failure.
 */
package fleet.frontend.debug

private val `OnNoteInputNoFrame` = { noteInputState: NoteInputState? ->
    NoteInputState.Failure("Can not evaluate expression: no active frame")
}
