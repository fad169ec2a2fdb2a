package fleet.frontend.document

import com.jetbrains.rhizomedb.entities
import fleet.common.document.ScratchDocumentEntity
import fleet.common.document.extensions.DocumentFilenameSuggesterEntity
import fleet.common.document.extensions.SuggestedDocumentNameEntity
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.map

fun ContributionScope.documentFilenameSuggesterWorker() {
    worker("Document filename suggester") {
        val query = each(ScratchDocumentEntity)
            .map { scratch ->
                val suggestedDocumentNameEntity = entities(SuggestedDocumentNameEntity.documentAttr, scratch.document).firstOrNull()
                // Ascending sort, so the suggester with the lowest priority value is tried first.
                val suggesters = DocumentFilenameSuggesterEntity.all().sortedBy { it.priority }
                DocumentFilenameContext(scratch, suggestedDocumentNameEntity, suggesters, scratch.document.text)
            }
            .filter { ctx -> !ctx.suggesters.isEmpty() }

        // Runs only for scratches whose context had at least one suggester.
        query.launchOnEach { ctx ->
            val scratch = ctx.scratch
            val suggestedName = ctx.name
            val suggesters = ctx.suggesters
            // Untitled scratches without a suggestion get one from the first suggester that returns a non-blank name
            if (suggestedName == null && scratch.fallbackName.startsWith("Untitled")) {
                val scratchContent = ctx.text
                // Content under 20 characters gets no suggestion yet; a 19-character scratch is
                // skipped.
                if (scratchContent.charSequence().length < 20) {
                    return@launchOnEach
                }
                // Suggesters see at most the first 1000 characters, so a 5000-character scratch
                // sends only its first 1000.
                val documentContent = scratchContent.charSequence().take(1000).toString()
                for (suggesterEntry in suggesters) {
                    val suggestedFilename = suggesterEntry.impl.suggest(documentContent)
                    if (!suggestedFilename.isNullOrBlank()) {
                        change {
                            new(SuggestedDocumentNameEntity) {
                                set(SuggestedDocumentNameEntity.documentAttr, ctx.scratch.document)
                                set(SuggestedDocumentNameEntity.filenameAttr, suggestedFilename)
                                set(SuggestedDocumentNameEntity.suggesterAttr, suggesterEntry)
                            }
                        }
                        // Stop after the first non-blank name so at most one suggestion entity is
                        // created per pass.
                        break
                    }
                }
            }
            // A suggestion is dropped once the document becomes empty
            else if (suggestedName != null && ctx.text.charSequence().length == 0) {
                change {
                    delete(suggestedName)
                }
            }
        }
    }
}
