/*
 * Exposes DocumentFileEntity.fileAddress as a property reference value.
 */
package fleet.frontend.debug

import fleet.common.document.DocumentFileEntity

internal val oldDocumentFileAddressProperty = DocumentFileEntity::fileAddress
