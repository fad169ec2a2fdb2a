package fleet.frontend.code.completion

/**
 * Specifies language-specific customisations of the completion popup.
 * Consists of two groups of methods:
 * - [symbolAllowsAutoPopup], [symbolIsCompletionStart], [symbolIsCompletionSequencePoint] -- these methods specify the behaviour of the **completion armer**.
 *   A completion armer is a subsystem responsible for automatically triggering the completion popup and re-invoking the completion engine every time the user types a symbol which may or may not affect the completion.
 *
 * - [symbolIsCompletionTerminator], [astBasedCompletionTerminator] -- these methods are basically hints for the completion popup.
 *   They allow detecting certain situations in which we definitely do not want to show the completion popup.
 */
interface CompletionPopupSpecifics {
  /**
   * Whether typing the last symbol may open the popup by itself, without an explicit invocation.
   * Like the other text checks, it sees only the text before the main caret, so nothing after the
   * caret can affect the answer. Terminator checks only let the engine skip work. The armer
   * methods decide when completion is triggered or re-run, so making them stricter changes what
   * users see.
   */
  fun symbolAllowsAutoPopup(textUntilMainCaretPosition: CharSequence): Boolean

  /**
   * returns whether the cursor is in a position where the user is very likely typing an identifier but it has not even started yet.
   * Typically should be true after space but false after `.` or `->`.
   */
  fun symbolIsCompletionStart(textUntilMainCaretPosition: CharSequence): Boolean

  /**
   * Returns whether a cursor is in a position where every typed symbol may or may not produce a non-empty completion.
   * Typically should be true inside an identifier where completion tends to change "on the fly".
   */
  fun symbolIsCompletionSequencePoint(textUntilMainCaretPosition: CharSequence): Boolean

  /**
   * Returns whether a cursor is in a position where every typed symbol definitely produces an empty completion.
   * Typically should be true on top level.
   * This method and [astBasedCompletionTerminator] are hints that allow skipping invocations of the completion engine,
   * so this method may return false unconditionally.
   */
  fun symbolIsCompletionTerminator(textUntilMainCaretPosition: CharSequence): Boolean

  /**
   * Returns whether a cursor is definitely in a context that does not allow a completion popup to appear (such as inside a line comment).
   * null means that this is not known.
   */
  fun astBasedCompletionTerminator(): CompletionConfidence?
}
