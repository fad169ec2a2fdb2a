package fleet.frontend.code

import fleet.frontend.document.DocumentMarkupEntity

/**
 * The markup the frontend itself lays over a document (not the analysis service's), looked up by
 * document when the problems under the caret or the next error are searched.
 */
interface DocumentFrontendMarkupEntity : DocumentMarkupEntity
