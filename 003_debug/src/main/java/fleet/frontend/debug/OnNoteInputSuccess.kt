/*
 * Drops whatever note input state it is given and always yields Success.
 */
package fleet.frontend.debug

private val `OnNoteInputSuccess` = { noteInputState: NoteInputState? -> NoteInputState.Success }
