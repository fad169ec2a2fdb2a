/*
 * Refers to the document link of frontend markup entities as a mutable Kotlin property reference.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import fleet.frontend.code.DocumentFrontendMarkupEntity
import kotlin.reflect.KMutableProperty1

internal val SelectNextErrorFrontendMarkupProperty: KMutableProperty1<DocumentFrontendMarkupEntity, DocumentEntity> =
    DocumentFrontendMarkupEntity::document
