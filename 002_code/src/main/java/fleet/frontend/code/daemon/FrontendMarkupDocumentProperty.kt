/*
 * Exposes the document link of a frontend markup entity as a mutable Kotlin property reference.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import fleet.frontend.code.DocumentFrontendMarkupEntity
import kotlin.reflect.KMutableProperty1

internal val FrontendMarkupDocumentProperty: KMutableProperty1<DocumentFrontendMarkupEntity, DocumentEntity> =
    DocumentFrontendMarkupEntity::document
