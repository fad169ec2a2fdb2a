/*
 * Markup for a highlighted brace with a fixed priority of 3, which reads its text attributes from
 * the editor scheme on every call.
 */
package fleet.frontend.lang

import noria.model.getEditorScheme
import noria.model.components.editor.MarkupData
import noria.model.components.editor.TextAttributesKey

internal object HighlightedBraceMarkup : MarkupData {
    override val priority: Int
        get() = 3

    override fun attributesKey(): TextAttributesKey {
        return getEditorScheme().highlightedBrace
    }

}
