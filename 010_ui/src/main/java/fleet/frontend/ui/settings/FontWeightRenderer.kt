/*
 * Renders the editor font-weight setting as a drop-down list. The integer-to-label mapping given
 * at construction is passed through, so each stored weight shows its label, and the lazy document
 * and text matcher come straight from the caller.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.presentableName
import noria.NoriaContext
import noria.StateCell

internal class FontWeightRenderer(
    private val valueToLabelMapping: Map<Int, String>,
) : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
    @Composable override fun invoke(
        context: NoriaContext,
        lazyDocument: LazySettingsDocument,
        textMatcher: TextMatching.Matcher,
        state: StateCell<Any?>,
    ) {
        context.dropDownListWithCustomMapping(
            settingsKey = EditorRenderingSettingsKeys.fontWeight,
            lazyDocument = lazyDocument,
            presentableName = EditorRenderingSettingsKeys.fontWeight.presentableName!!,
            matcher = textMatcher,
            mapping = valueToLabelMapping,
        )
    }
}
