package fleet.frontend.debug

/**
 * The input state with its evaluation marked running or not: running is [NoteInputState.Running];
 * a running evaluation that stops leaves no state (null), and a finished result (success or failure)
 * stays as it is.
 */
internal fun NoteInputState?.copy(inProgress: Boolean): NoteInputState? = when {
  inProgress -> NoteInputState.Running
  this == NoteInputState.Running -> null
  else -> this
}
