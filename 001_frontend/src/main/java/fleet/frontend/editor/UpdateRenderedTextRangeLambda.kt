/*
 * Initializes a rendered-text-range entity by linking it to the editor and holding the range in a
 * new MutableStateFlow, so later range changes can be observed.
 */
package fleet.frontend.editor

import andel.text.TextRange
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.MutableStateFlow

internal class UpdateRenderedTextRangeLambda(private val editorEntity: EditorEntity, private val textRange: TextRange) : (RenderedTextRangeEntity) -> Unit {
    override fun invoke(range: RenderedTextRangeEntity) {
        range.editor = editorEntity
        range.textRange = MutableStateFlow(textRange)
    }
}
