/*
 * Carries the document and its file to save, an OpenMode, and flags for ignoring conflicts and
 * invoking hooks.
 */
package fleet.frontend.document

import fleet.api.OpenMode
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity

public data class SaveCommand(val document: DocumentEntity, val documentFile: DocumentFileEntity, val mode: OpenMode, val ignoreConflicts: Boolean, val invokeHooks: Boolean)
