/*
 * A note input is running, succeeded, or failed with a message.
 */
package fleet.frontend.debug

sealed class NoteInputState {
  data object Running : NoteInputState()
  data object Success : NoteInputState()
  data class Failure(val error: String) : NoteInputState()
}
