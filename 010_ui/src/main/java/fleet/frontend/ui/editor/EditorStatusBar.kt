/*
 * Renders the editor status bar as one row of items: line endings, caret position, charset,
 * language and any extensions. Each item with a trigger is an action button that opens the
 * matching selector or panel. StatusBarButtons reads one State of EditorStatusBarData and derives
 * the caret position and a StatusBarData snapshot inside memo blocks before laying the items out.
 * Every button goes through statusBarActionButton, which takes its look from statusBarButtonStyle;
 * that style picks a variant from the current panels-style key.
 */
package fleet.frontend.ui.editor

import andel.text.LineEnding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import fleet.api.DetectedCharset
import fleet.api.Os
import fleet.common.document.getDocumentFileEntity
import fleet.common.fs.fsService
import fleet.common.language.getDefinitions
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.fontFeaturesOf
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.PanelsStyle
import fleet.frontend.editor.StatusBarExtension
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.editor.statusBarExtensions
import fleet.frontend.ui.components.actionButton
import noria.NoriaContext
import noria.memo
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.scope
import noria.ui.core.boundary

/**
 * Fixed height given to the button row in StatusBarButtons.
 */
internal val statusBarHeight = 24.dp

@Composable
internal fun NoriaContext.StatusBarButtons(statusBarData: State<EditorStatusBarData>) {
    boundary {
        val pos = memo {
            statusBarData.value.let { sbd ->
                val caret = sbd.caret
                if (caret != null && sbd.text != null) {
                    val lines = sbd.text.lines()
                    lines.offsetToColumnPosition(caret.primaryCaret.offset)
                } else null
            }
        }

        // Local holder, so the single memo below can return all derived labels and the extension
        // list together.
        data class StatusBarData(
            val lang: String?,
            val charset: String?,
            val lineEndings: String?,
            val extensions: List<StatusBarExtension>
        )

        // Every read of statusBarData.value sits inside a memo block, so the derived labels are
        // recomputed from that state.
        val data = memo {
            val editor = memo { statusBarData.value.editor }
            val df = editor?.document?.getDocumentFileEntity()
            val fileAddress = memo { statusBarData.value.fileAddress }
            val fsService = memo { fileAddress?.let { it.fsService() } }
            /**
             * A file whose fs service reports Windows is compared against CRLF. Any other OS, or a
             * missing file address, is compared against LF.
             */
            val defaultOsLineTerminator = if (fsService?.os == Os.Windows) LineEnding.CRLF else LineEnding.LF
            val languageId = memo { statusBarData.value.language }
            /**
             * Prefers the display name of the syntax definition whose languageId matches the
             * current language. Otherwise it falls back to the media type's presentation, and it
             * is null when there is no media type.
             */
            val lang = memo {
                val mediaType = statusBarData.value.mediaType
                mediaType?.syntaxMediaType?.getDefinitions()?.firstOrNull { it.languageId == languageId }?.displayName
                ?: mediaType?.presentation()
            }
            val extensions = statusBarExtensions(editor)
            /**
             * Binary files get no charset label. An Unknown charset shows its fallback name.
             */
            StatusBarData(
                lang = lang,
                charset = df?.readCharset?.let { detectedCharset ->
                    when (detectedCharset) {
                        is DetectedCharset.Binary -> null
                        is DetectedCharset.Charset -> detectedCharset.name
                        is DetectedCharset.Unknown -> detectedCharset.fallbackCharset
                    }
                },
                // only shown when the file's line separator differs from the OS default
                lineEndings = df?.lineSeparator?.takeIf { it != defaultOsLineTerminator }?.name?.let { "$it " },
                extensions = extensions
            )
        }


        val lang = data.lang
        val charset = data.charset
        val ln = data.lineEndings
        val extensions = data.extensions

        // The order of the children below fixes the order of items from start to end: line
        // endings, position, charset, language, then extensions.
        Row(
            modifier = Modifier.padding(start = 4.dp).height(statusBarHeight).nonFocusable(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ln already carries a trailing space appended when it was derived.
            if (ln != null) {
                statusBarActionButton(
                    text = ln,
                    trigger = EditorActionId.ShowLineEndingsSelector.id
                )
            }

            if (pos != null) {
                statusBarActionButton(
                    text = "${pos.line + 1}:${pos.column + 1}",
                    trigger = FleetActionIds.ShowGotoLinePanel.id
                )
            }

            if (charset != null) {
                statusBarActionButton(
                    text = charset,
                    trigger = EditorActionId.ShowEncodingSelector.id
                )
            }


            if (lang != null) {
                statusBarActionButton(
                    text = lang,
                    trigger = EditorActionId.ShowLanguageSelector.id
                )
            }

            // scope(i) keys each extension's subtree by its list index. An extension with a
            // trigger becomes a button. One without a trigger shows as padded plain text, or as
            // nothing when its presentation is blank.
            extensions.forEachIndexed { i, ext ->
                scope(i) {
                    val trigger = ext.trigger
                    if (trigger != null) {
                        statusBarActionButton(text = ext.presentation, trigger = trigger)
                    } else {
                        if (ext.presentation.isNotBlank()) {
                            UiText(
                                text = ext.presentation,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 5.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Every status bar action button shares the style from statusBarButtonStyle.
 */
@Composable
private fun NoriaContext.statusBarActionButton(text: String, trigger: Trigger) {
    actionButton(
        trigger = trigger,
        text = text,
        buttonStyle = statusBarButtonStyle()
    )
}

/**
 * Both variants start from the ghost button style with a transparent background. Their text is
 * secondary and turns primary on hover or when active, and they share a 26.dp minimum size and
 * tabular figures, so digits such as the caret position keep a constant width. Rectangular also
 * clears the disabled and hovered backgrounds and uses a rectangle shape, while Rounded keeps the
 * base shape and hover background.
 */
@Composable
internal fun NoriaContext.statusBarButtonStyle(): ButtonStyle {
    val base = ghostButtonStyle()
    return when (IslandsLayoutKeys.panelsStyleKey.current) {
        // flat, rectangular status bar items with transparent backgrounds
        // and secondary text
        PanelsStyle.Rectangular -> base.copy(
            colors = base.colors.copy(
                background = Color.Transparent,
                disabledBackground = Color.Transparent,
                hoveredBackground = Color.Transparent,
                content = getTheme().get(ThemeKeys.textSecondary),
                hoveredContent = getTheme().get(ThemeKeys.textPrimary),
                activeContent = getTheme().get(ThemeKeys.textPrimary)
            ),
            decorations = base.decorations.copy(
                shape = RectangleShape,
                minHeight = 26.dp,
                minWidth = 26.dp,
                horizontalPadding = 2.dp,
                verticalPadding = 0.dp,
                fontFeatures = fontFeaturesOf(FontFeatureTag.tnum)
            )
        )

        PanelsStyle.Rounded -> base.copy(
            colors = base.colors.copy(
                background = Color.Transparent,
                content = getTheme().get(ThemeKeys.textSecondary),
                hoveredContent = getTheme().get(ThemeKeys.textPrimary),
                activeContent = getTheme().get(ThemeKeys.textPrimary)
            ),
            decorations = base.decorations.copy(
                minHeight = 26.dp,
                minWidth = 26.dp,
                horizontalPadding = 2.dp,
                verticalPadding = 0.dp,
                fontFeatures = fontFeaturesOf(FontFeatureTag.tnum)
            )
        )
    }

}
