/*
 * Refers to the document link of daemon markup entities as a mutable property reference.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import kotlin.reflect.KMutableProperty1

internal val SelectNextErrorDaemonsProperty: KMutableProperty1<DocumentDaemonEntity, DocumentEntity> =
    DocumentDaemonEntity::document
