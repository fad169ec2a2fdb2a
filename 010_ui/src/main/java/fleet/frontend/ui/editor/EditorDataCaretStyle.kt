/*
 * Decides how each caret in an editor is drawn. While a file template chooser is open, carets are
 * dimmed and still. The main caret gets the themed caret color, blinking and pulsing. Other carets
 * take the color and username of the user in their metadata. caretsView builds the style from the
 * same settings and passes only the main caret to editorCarets, with the editor's focus as the
 * active flag.
 */
package fleet.frontend.ui.editor

import andel.editor.MultiCaret
import andel.text.Text

import fleet.common.document.EditorEntity
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.frontend.editor.UserCaretMetaKey
import fleet.frontend.editor.isBusy
import fleet.frontend.editor.transformCaretStyle
import fleet.frontend.template.fileTemplateChooser
import fleet.frontend.ui.icons.userColor

import kotlin.math.absoluteValue

import androidx.compose.runtime.Composable

import noria.NoriaContext
import noria.model.Theme
import noria.model.editorScheme
import noria.ui.components.editor.CaretRenderer
import noria.ui.components.editor.CaretStyle
import noria.ui.components.editor.editorCarets

/**
 * Holds per-editor settings so that invoke depends only on the caret being styled and whether the
 * editor is active.
 */
internal class EditorDataCaretStyle(
  private val dbEditor: EditorEntity,
  private val theme: Theme,
  private val caretRenderer: CaretRenderer,
  private val mainCaret: MultiCaret,
  private val isCaretBlinkEnabled: Boolean,
  private val caretPulseEnabled: Boolean,
  private val isSmoothCaretEnabled: Boolean,
  private val text: Text,
) : @Composable (NoriaContext, MultiCaret, Boolean) -> CaretStyle {
  @Composable
  override fun invoke(context: NoriaContext, multiCaret: MultiCaret, active: Boolean): CaretStyle =
    when {
      // This branch is checked before the main-caret one, so an open template chooser also stills
      // the main caret; its color is the comment foreground, or textDimmed when the scheme sets
      // none.
      dbEditor.fileTemplateChooser != null ->
        CaretStyle(
          color = (theme.textAttrs(editorScheme.comment).foregroundColor
                   ?: theme[ThemeKeys.textDimmed]),
          shouldBlink = false,
          shouldAttract = false,
          shouldAnimate = false,
          label = null,
          renderer = caretRenderer,
        )
      // The main caret blinks only when blinking is enabled and the editor is active, and it
      // pulses only while the editor is busy; the style is then passed through
      // transformCaretStyle, which may alter it.
      multiCaret == mainCaret ->
        CaretStyle(
          color = theme[ThemeKeys.editorCaretBackground],
          shouldBlink = isCaretBlinkEnabled && active,
          shouldAttract = caretPulseEnabled && isBusy(dbEditor),
          shouldAnimate = isSmoothCaretEnabled,
          label = null,
          renderer = caretRenderer,
        ).let { context.transformCaretStyle(it, dbEditor) }
      else ->
        run {
          with(multiCaret) {
            // Without user metadata the caret falls back to the standard caret color and gets no
            // label.
            val user = meta[UserCaretMetaKey]
            val lineNumber = text.lineAtCharOffset(primaryCaret.offset).lineNumber
            val mainLineNumber = text.lineAtCharOffset(mainCaret.primaryCaret.offset).lineNumber
            CaretStyle(
              color = user?.let { context.userColor(it) } ?: theme[ThemeKeys.editorCaretBackground],
              shouldBlink = false,
              shouldAttract = false,
              shouldAnimate = isSmoothCaretEnabled,
              // the label sits on the line above the caret; hide it when that is next to the main caret
              label = when {
                active && (lineNumber - 1L - mainLineNumber).absoluteValue <= 1L -> null
                else -> user?.username
              },
              renderer = caretRenderer,
            )
          }
        }
    }
}

/**
 * The carets of the editor: the main caret, in the style [EditorDataCaretStyle] gives it while the editor is
 * focused, drawn by the editor component's carets.
 */
@Composable
internal fun NoriaContext.caretsView(dbEditor: EditorEntity,
                                     theme: Theme,
                                     caretRenderer: CaretRenderer,
                                     mainCaret: MultiCaret,
                                     isCaretBlinkEnabled: Boolean,
                                     caretPulseEnabled: Boolean,
                                     isSmoothCaretEnabled: Boolean,
                                     text: Text,
                                     paintBackground: Boolean,
                                     paintPost: Boolean) {
  val caretStyle = EditorDataCaretStyle(dbEditor, theme, caretRenderer, mainCaret, isCaretBlinkEnabled, caretPulseEnabled,
                                        isSmoothCaretEnabled, text)
  // Only the main caret is listed, so the remote-caret branch is never taken from here.
  editorCarets(listOf(mainCaret to caretStyle(this, mainCaret, dbEditor.focused)), paintBackground, paintPost)
}
