package fleet.frontend.lang.enterHandler

import andel.editor.DocumentMetaKey

/** One brace of a document: an opening or a closing one, at [offset]. */
class BraceEvent(private val opening: Boolean, val offset: Long) {
  fun isOpening(): Boolean = opening
}

/**
 * The braces of a document in text order, with for each the count of unclosed opening braces up to
 * it ([leadingBalance]) and of unopened closing braces from it on ([trailingBalance]), as of the
 * document's [timestamp].
 */
class BraceStorage(
  val events: List<BraceEvent>,
  val leadingBalance: List<Byte>,
  val trailingBalance: List<Byte>,
  val timestamp: Long?,
) {
  companion object {
    val empty: BraceStorage = BraceStorage(emptyList(), emptyList(), emptyList(), null)
  }
}

/** The brace storage of a document, cached in its meta. */
object BraceStorageDocumentMetaKey : DocumentMetaKey<BraceStorage>
