package fleet.frontend.editor.typing

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor

/**
 * If you want to provide custom behaviour for some typed characters,
 * please make sure to pass control to the default behaviour with [handleBasicTyping].
 */
abstract class TypingHandler : BaseEditorHandler<TypingHandler>() {
  /**
   * Must return true if this assist can handle typed character [typedChar] for [editor]
   */
  open fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean = true

  /**
   * By default this hands the character on to originalHandler. If there is none, the keystroke has
   * no effect.
   */
  open suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    originalHandler?.run { this@handleTyping.handleTyping(caret, typedChar) }
  }

  /**
   * This calls originalHandler directly, so an override of handleTyping in this handler is
   * skipped.
   */
  protected suspend fun TransientEditor.handleBasicTyping(caret: Caret, typedChar: Char) {
    originalHandler?.run { this@handleBasicTyping.handleTyping(caret, typedChar) }
  }
}
