/*
 * Tells implicit reformatting apart from explicit reformatting bound to one editor entity.
 */
package fleet.frontend.code.formatter.api

import fleet.common.document.EditorEntity

sealed class ReformatMode {
  data object Implicit : ReformatMode()
  data class Explicit(val editorEntity: EditorEntity) : ReformatMode()
}
