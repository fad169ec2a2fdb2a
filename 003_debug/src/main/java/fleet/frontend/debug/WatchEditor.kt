/*
 * Creates a writable document holding a debug watch expression and opens an editor on it.
 * createWatchDocumentAndEditor finds the document already open for the watch's source file and
 * builds a location that carries the debug session, stack frame and expression ids. In a shared
 * block it creates the document and a code profile linking it to that location, then stores the
 * document on the bound watch. It then calls createWatchEditor, which opens an editor on that
 * document.
 */
package fleet.frontend.debug

import andel.AnchorStorage
import andel.editor.CaretPosition
import andel.text.Text

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.LocationInFile
import fleet.api.SourcePosition
import fleet.api.workspace.DocumentLocation
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentCodeProfileEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.createEmptyEditLog
import fleet.common.document.location
import fleet.common.util.fileAddress
import fleet.frontend.editor.createEditor
import fleet.frontend.lang.asExpressionCodeFragment
import fleet.kernel.shared
import fleet.protocol.debug.DebugDocumentInfo
import fleet.protocol.debug.DebugSessionId
import fleet.protocol.debug.withDebugDocumentInfo

fun ChangeScope.createWatchDocumentAndEditor(
    boundWatchEntity: BoundDebugWatchEntity,
    position: SourcePosition,
    debugSessionId: DebugSessionId,
) {
    // The cast throws when position is not a LocationInFile.
    val fileAddress = (position as LocationInFile).fileAddress
    // Find the document already opened for this file, if any
    val oldDocument = fileAddress?.let { lookupOne(DocumentFileEntity::fileAddress, it)?.document }
    val oldContent = oldDocument?.location
    // With no open document or no location, nothing is created, not even the editor.
    oldContent?.also {
        val locationInFile = DocumentLocation(
            it.fileAddress,
            true
        )
        val documentLocation = locationInFile.withDebugDocumentInfo(
            DebugDocumentInfo(
                debugSessionId,
                boundWatchEntity.frame.debugStackFrameId,
                boundWatchEntity.debugWatchEntity.expressionId,
            )
        ).asExpressionCodeFragment()
        shared {
            // Creating only when the watch still exists and has no document keeps repeated calls
            // from making duplicates.
            if (boundWatchEntity.exists() && boundWatchEntity.document == null) {
                val document = new(DocumentEntity) {
                    it[DocumentEntity.textAttr] = Text.makeText(boundWatchEntity.debugWatchEntity.expression)
                    it[DocumentEntity.writableAttr] = true
                    it[DocumentEntity.editLogAttr] = createEmptyEditLog()
                    it[DocumentEntity.sharedAnchorStorageAttr] = AnchorStorage.empty()
                }

                new(DocumentCodeProfileEntity) {
                    it[DocumentCodeProfileEntity.documentAttr] = document
                    it[DocumentCodeProfileEntity.locationAttr] = documentLocation
                }
                boundWatchEntity.document = document
            }
        }
        // Runs even when the document was made earlier, reusing it.
        createWatchEditor(boundWatchEntity)
    }
}

fun ChangeScope.createWatchEditor(boundWatchEntity: BoundDebugWatchEntity) {
    if (boundWatchEntity.document?.exists() == true) {
        val document = requireNotNull(boundWatchEntity.document)
        createEditor(
            document,
            listOf(CaretPosition(document.text.charsCount()))

        )
    }
}
