package fleet.frontend.code.daemon.ui

import fleet.common.document.DocumentEntity
import fleet.frontend.code.daemon.DocumentDaemonEntity
import kotlin.reflect.KMutableProperty1

/**
 * Every property member delegates to DocumentDaemonEntity::document, so get and set act on that
 * field.
 */
private object DaemonDocumentProperty : KMutableProperty1<DocumentDaemonEntity, DocumentEntity?> by DocumentDaemonEntity::document
