/*
 * Tracks how far a completion item list has progressed: sending, first batch received, or
 * finished.
 */
package fleet.frontend.code.completion

enum class CompletionItemsState {
    Sending, InitialBatchReceived, Finished
}
