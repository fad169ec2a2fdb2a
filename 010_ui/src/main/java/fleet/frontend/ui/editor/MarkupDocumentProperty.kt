/*
 * Exposes the document property of DocumentMarkupEntity as a property reference.
 */
package fleet.frontend.ui.editor

import fleet.frontend.document.DocumentMarkupEntity

internal val markupDocumentProperty = DocumentMarkupEntity::document
