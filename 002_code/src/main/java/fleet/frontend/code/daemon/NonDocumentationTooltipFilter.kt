/*
 * Popup predicate that accepts every editor popup except documentation tooltips, which it tests by
 * runtime type.
 */
package fleet.frontend.code.daemon

import fleet.frontend.code.documentation.DocumentationTooltipEntity
import fleet.frontend.editor.components.EditorPopupEntity

internal object NonDocumentationTooltipFilter {
    operator fun invoke(it: EditorPopupEntity): Boolean {
        return it !is DocumentationTooltipEntity
    }
}
