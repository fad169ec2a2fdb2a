/*
 * Decides from the last character before the main caret whether completion should react:
 * identifier characters start it, '.' is a sequence point, and a space ends it.
 */
package fleet.frontend.code.completion

open class DefaultCompletionPopupSpecifics : CompletionPopupSpecifics {

  companion object {
    val Instance = DefaultCompletionPopupSpecifics()
  }

  /**
   * last() throws NoSuchElementException on empty text, so callers must pass at least one
   * character.
   */
  override fun symbolIsCompletionStart(textUntilMainCaretPosition: CharSequence): Boolean {
    return Character.isJavaIdentifierPart(textUntilMainCaretPosition.last())
  }

  override fun symbolIsCompletionSequencePoint(textUntilMainCaretPosition: CharSequence): Boolean {
    return textUntilMainCaretPosition.last() in charArrayOf('.')
  }

  override fun symbolIsCompletionTerminator(textUntilMainCaretPosition: CharSequence): Boolean {
    return textUntilMainCaretPosition.last() in charArrayOf(' ')
  }

  /**
   * For "foo." the last char is not a space but '.', so the popup is allowed; for "foo " it is
   * not.
   */
  override fun symbolAllowsAutoPopup(textUntilMainCaretPosition: CharSequence): Boolean {
    if (symbolIsCompletionTerminator(textUntilMainCaretPosition)) return false

    return symbolIsCompletionStart(textUntilMainCaretPosition)
           || symbolIsCompletionSequencePoint(textUntilMainCaretPosition)
  }

  /**
   * Returns no AST-based terminator, so only the character rules above apply.
   */
  override fun astBasedCompletionTerminator(): CompletionConfidence? {
    return null
  }
}
