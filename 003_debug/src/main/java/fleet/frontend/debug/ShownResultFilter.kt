/*
 * Gates a note input state on a show flag: it passes the state through when the flag is true and
 * yields null otherwise.
 */
package fleet.frontend.debug

private object ShownResultFilter : (NoteInputState?, Boolean) -> NoteInputState? {
  override fun invoke(
    inputResult: NoteInputState?,
    showResult: Boolean,
  ): NoteInputState? {
    return if (showResult) {
      inputResult
    }
    else {
      null
    }
  }
}
