/*
 * Database entity type whose single mutable property holds a DocumentApi.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.DocumentApi

interface FrontendDocumentApiHolder : LegacyEntity {
    var api: DocumentApi
}
