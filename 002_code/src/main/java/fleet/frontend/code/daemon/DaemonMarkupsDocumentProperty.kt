/*
 * Exposes the document link of a daemon markup entity as a mutable Kotlin property reference.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import kotlin.reflect.KMutableProperty1

internal val DaemonMarkupsDocumentProperty: KMutableProperty1<DocumentDaemonEntity, DocumentEntity> =
    DocumentDaemonEntity::document
