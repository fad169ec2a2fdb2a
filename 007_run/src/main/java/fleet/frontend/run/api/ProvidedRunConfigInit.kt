/*
 * Builds the initializer for a ProvidedRunConfigEntity, copying name and type from the task
 * descriptor and storing the given location. The project root and owner are resolved from the
 * document only when the returned lambda runs, through the thread-bound DbContext, so it must run
 * where such a context is bound.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.LocationInFile
import fleet.common.document.DocumentEntity
import fleet.common.fs.findWorkspaceRootEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.impl.RunTaskCollectorService
import fleet.common.services.DocumentServiceInfoEntity
import fleet.common.services.services
import fleet.protocol.run.TaskDescriptor

internal fun providedRunConfigInit(
    taskDescriptor: TaskDescriptor,
    location: LocationInFile,
    document: DocumentEntity
): ProvidedRunConfigEntity.() -> Unit {
    return {
        name = taskDescriptor.name
        this.location = location
        type = taskDescriptor.type
        // the document's service info that hosts a run task collector supplies the project root
        val serviceInfo = DbContext.threadBound.impl
            .lookupImpl(documentEntityLookupRef, document, DocumentServiceInfoEntity::class)
            .first { info -> info.services.any { service -> service is RunTaskCollectorService } }
        // Both first calls throw when no matching service info exists or it lists no shared
        // project root.
        sharedProjectRootEntity = serviceInfo.sharedProjectRootEntities.first()
        // Falls back to the document itself as owner when no workspace root is found.
        owner = document.findWorkspaceRootEntity() ?: document
    }
}
