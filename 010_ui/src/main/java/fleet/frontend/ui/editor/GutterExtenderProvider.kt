/*
 * Lets a component supply an optional GutterExtender, composed from the editor's current state.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import noria.NoriaContext
import noria.ui.components.editor.EditorData

interface GutterExtenderProvider {
  @Composable
  fun NoriaContext.provide(editor: State<EditorData>): GutterExtender?
}
