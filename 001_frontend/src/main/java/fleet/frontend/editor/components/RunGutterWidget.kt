/*
 * A 20-wide run-icon gutter widget that replaces the line number unless a feature flag says
 * otherwise.
 */
package fleet.frontend.editor.components

import andel.lines.GutterWidget
import fleet.frontend.FeatureFlags

data class RunGutterWidget(
    val executionData: ExecutionData?,
) : GutterWidget {
    override val width = 20f
    override val layer = 0
    override val replaceLineNumber = !FeatureFlags.runIconsAfterLineNumbers
}
