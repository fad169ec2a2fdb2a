/*
 * Runs a reformat by building a chain of the registered handlers that apply to the document. After
 * checking that the document exists and validating it against the mode, it reads every handler
 * stored in a ReformattingHandlerEntity and sorts them by priority. It folds them so that each
 * handler wraps the previous one, then asks the resulting outermost handler for external tools and
 * runs it with them. installReformattingHandler creates the entities that this lookup reads.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.propertyValuesOne

import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

internal suspend fun legacyReformat(document: DocumentEntity, mode: ReformatMode): Boolean {
    if (!document.exists()) {
        if (reformatLogger.isWarnEnabled) reformatLogger.warn("document does not exist, can not reformat")
        return false
    }
    mode.validateDocument(document)

    // For priorities A=0, B=5 and C=10, the fold yields
    // C.withOriginalHandler(B.withOriginalHandler(A)), so the highest priority sits outermost.
    val applicableHandlers = reformattingHandlers()
      .filter { it.isApplicable(document) }
      .sortedBy { it.priority }
    if (reformatLogger.isTraceEnabled) reformatLogger.trace("applicable reformat handlers are $applicableHandlers for document ${document.locationFileAddress}")
    // each handler wraps the lower-priority one as its original handler
    val handler = applicableHandlers
                    .reduceOrNull { originalHandler, currentHandler -> currentHandler.withOriginalHandler(originalHandler) as ReformattingHandler }
    // If no handler applies, require throws IllegalArgumentException.
    require(handler != null) { "There must be at least default reformatter" }
    val externalFormattingTools = handler.getExternalFormattingTools(document)
    return handler.reformatCausedSideEffects(document, mode, externalFormattingTools).also {
        if (reformatLogger.isTraceEnabled) reformatLogger.trace("reformatting caused side-effects = $it")
    }
}

/**
 * Since the handlers are returned as a Set, equal handlers stored in several entities appear only
 * once.
 */
private fun reformattingHandlers(): Set<ReformattingHandler> = propertyValuesOne(ReformattingHandlerEntity::handler)

@Deprecated("use fleet.frontend.code.formatter.api.FrontendContributeFormatterKt.registerFleetFrontendFormatter instead")
@ContributionPoint
fun ContributionScope.installReformattingHandler(handler: ReformattingHandler, identifier: String) {
    // Each call creates one new entity holding the handler together with its identifier.
    new(ReformattingHandlerEntity::class) {
        this.handler = handler
        this.identifier = identifier
    }
}
