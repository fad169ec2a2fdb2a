package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.frontend.editor.SelectableFold
import fleet.frontend.editor.SimpleFold
import fleet.frontend.foldingRenderer
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext

/**
 * How the folds that the frontend itself makes are drawn in the text: a [SimpleFold] shows its
 * placeholder; a [SelectableFold] shows its placeholder too and reports clicks through its
 * triggers (the editor performs them).
 */
fun ContributionScope.registerFoldings() {
  foldingRenderer(SimpleFold::class) { fold ->
    foldPlaceholder(fold.placeholder, selected = false)
  }
  foldingRenderer(SelectableFold::class) { fold ->
    foldPlaceholder(fold.placeholder, selected = fold.selected)
  }
}

private fun NoriaContext.foldPlaceholder(placeholder: String, selected: Boolean) {
  UiText(placeholder, modifier = Modifier.padding(horizontal = if (selected) 2.dp else 1.dp))
}
