/*
 * Pairs a document with its file for an on-save event.
 */
package fleet.frontend.document

import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity

public data class OnSaveCommand(val document: DocumentEntity, val documentFile: DocumentFileEntity)
