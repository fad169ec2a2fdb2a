package fleet.frontend.fsd

import fleet.kernel.plugins.ContributionScope

/**
 * Workers that follow the document entities of files. The fsd package holds no such worker in this
 * commit (saving runs through fleet.frontend.document.saveDocumentQueue), so nothing is registered.
 */
fun ContributionScope.documentEntityWorkers() {
}

/**
 * File icons. Icons come with the media types (registerMediaType / registerMediaTypeIcon in
 * fleet.frontend.language) and the fsd package holds no icon set of its own, so nothing is
 * registered here.
 */
fun ContributionScope.fileIconsExt() {
}
