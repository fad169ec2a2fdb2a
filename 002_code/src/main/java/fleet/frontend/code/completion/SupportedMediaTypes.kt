package fleet.frontend.code.completion

import fleet.api.workspace.document.MediaType

/**
 * Per media type choices of the frontend's own (hippie) completion. No media type declares one
 * here, so every language keeps the first item preselected.
 */
object SupportedMediaTypes {
  /** Whether an auto-popup list of hippie completion opens with no item selected for [mediaType]. */
  fun getRemovePreselection(mediaType: MediaType): Boolean = false
}
