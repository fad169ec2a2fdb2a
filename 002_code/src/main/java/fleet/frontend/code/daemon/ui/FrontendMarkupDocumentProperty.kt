/*
 * Forwards get and set of this mutable property to DocumentFrontendMarkupEntity::document through
 * interface delegation.
 */
package fleet.frontend.code.daemon.ui

import fleet.common.document.DocumentEntity
import fleet.frontend.code.DocumentFrontendMarkupEntity
import kotlin.reflect.KMutableProperty1

private object FrontendMarkupDocumentProperty : KMutableProperty1<DocumentFrontendMarkupEntity, DocumentEntity> by DocumentFrontendMarkupEntity::document
