/*
 * Bundles a run-gutter title, alt-dependent icon and tooltip lambdas, and a chooser flag.
 */
package fleet.frontend.editor.components

import noria.model.ThemeKey

data class RunGutterPresentation(
    val title: String,
    val iconProducer: (alt: Boolean) -> ThemeKey<String>,
    val tooltipProducer: (alt: Boolean) -> String,
    val hasRunChooser: Boolean,
)
