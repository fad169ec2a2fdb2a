package fleet.frontend.editor.actions

/**
 * Which way a delete goes from the caret: forward (the Delete key) or backward (Backspace).
 */
enum class DeleteDirection { FORWARD, BACKWARD }

/**
 * What typing a character did: it was typed, or no typing handler applied to it.
 */
enum class TypingResult { Typed, NoApplicableTypingHandlers }
