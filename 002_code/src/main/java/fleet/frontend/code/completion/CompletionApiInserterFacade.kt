package fleet.frontend.code.completion

import fleet.api.FileDescriptor
import fleet.protocol.code.completion.InsertionOffsets
import fleet.protocol.code.completion.InsertionResult
import fleet.util.UID

/**
 * What inserting a chosen completion item asks of the completion service that offered it: the
 * service's part of the insertion at the main caret and at the other carets.
 */
interface CompletionApiInserterFacade {
  suspend fun handleInsert(
    elementId: UID,
    fileDescriptor: FileDescriptor,
    mainCaretOffset: InsertionOffsets,
    auxiliaryCaretOffsets: List<InsertionOffsets>,
    completionChar: Char,
  ): InsertionResult?
}
