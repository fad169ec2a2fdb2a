/*
 * A named singleton whose get and set delegate to EditorEntity::document.
 */
package fleet.frontend.editor

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import kotlin.reflect.KMutableProperty1

internal object EditorDocumentAccessor : KMutableProperty1<EditorEntity, DocumentEntity> by EditorEntity::document
