/*
 * Declares an empty singleton object with no members.
 */
package fleet.frontend.code.inlineCompletion

object AiCompletionMatching
