/*
 * A named singleton property reference that delegates every property operation to
 * DocumentMarkupEntity::document.
 */
package fleet.frontend.editor

import fleet.common.document.DocumentEntity
import fleet.frontend.document.DocumentMarkupEntity
import kotlin.reflect.KMutableProperty1

internal object AllPostlinesDocument : KMutableProperty1<DocumentMarkupEntity, DocumentEntity> by DocumentMarkupEntity::document
