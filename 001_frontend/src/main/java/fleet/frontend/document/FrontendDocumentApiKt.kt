@file:JvmName("FrontendDocumentApiKt")

package fleet.frontend.document

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.workspace.document.DocumentApi
import fleet.common.DocumentService
import fleet.frontend.application

/**
 * Create a document api extension to be used to answer [DocumentApi] queries that are hosted locally.
 */
fun ChangeScope.localDocumentApiExt() {
    // Each call adds another holder. findDocumentApi uses single(), which throws unless exactly
    // one exists.
    new(FrontendDocumentApiHolder::class) {
        api = FrontendDocumentApi()
    }
}

/**
 * Find an appropriate [DocumentApi] to read/write file contents at the given [fileAddress]
 */
suspend fun findDocumentApi(fileAddress: FileAddress?): DocumentApi {
    // A null fileAddress gives a null hostId, which matches only if localServicesHostId is also
    // null. Otherwise the call goes to the workspace service.
    return if (fileAddress?.hostId == application.localServicesHostId) {
        byEntityType(FrontendDocumentApiHolder::class).single().api
    } else {
        DocumentService.workspaceDocumentService()
    }
}
