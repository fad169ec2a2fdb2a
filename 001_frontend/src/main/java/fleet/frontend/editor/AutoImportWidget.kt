/*
 * A composable contract that draws an auto-import widget for a given editor inside a NoriaContext.
 */
package fleet.frontend.editor

import androidx.compose.runtime.Composable
import fleet.common.document.EditorEntity
import noria.NoriaContext

public interface AutoImportWidget {
  @Composable
  public fun NoriaContext.autoImportWidget(editor: EditorEntity)
}
