/*
 * Sizes and draws the editor's gutter strip. `gutter` reads the editor's settings and metadata
 * once to decide which columns exist: line numbers, hover or breakpoint icons, line status, an
 * extender, gutter widgets and foldings. It adds their pixel widths plus padding and hands every
 * width and the per-line state to `GutterLines` inside a `CullingLayout`. It then returns the same
 * widths as a `GutterSize`. Digit glyphs are shaped once per font spec and density, cached in
 * global state, and drawn one glyph at a time by `LineNumber`. The smaller layouts position widget
 * and icon content inside those columns.
 */
package fleet.frontend.ui.editor

import andel.lines.GutterWidget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.common.document.line
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.compose.theme.contrast
import fleet.compose.theme.density
import fleet.compose.theme.theme
import fleet.compose.theme.toPaint
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.defaultIconSize
import fleet.compose.theme.components.withMenu
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.overlay.OverlayScope
import fleet.compose.theme.text.findFont
import fleet.compose.theme.util.ceil
import fleet.compose.theme.util.middle
import fleet.frontend.actions.DebugDataKeys
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.components.ActionMenuItem
import fleet.frontend.ui.db.globalState
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.util.arrayListMultiMap

import kotlin.math.max

import noria.NoriaContext
import noria.memo
import noria.state
import noria.model.components.editor.RenderLineNumbers
import noria.ui.components.editor.DisableGutter
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverRenderer
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.GutterWidgetsWidth
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.LineAreaCharsWidth
import noria.ui.components.editor.LineAreaWidth
import noria.ui.components.editor.PaintCurrentLine
import noria.ui.components.editor.baseline
import noria.ui.components.editor.editorHeight
import noria.ui.components.editor.editorTextSpec
import noria.ui.core.boundary
import noria.windowManagement.extensions.isDispatchThread
import noria.windowManagement.extensions.windowManager

import org.jetbrains.skia.Font
import org.jetbrains.skia.TextLine
import org.jetbrains.skia.impl.use
import org.jetbrains.skia.shaper.Shaper

val gutterPadding = 10.dp
val lineStatusWidth = 9.dp
/**
 * Not used for layout here. It is only added to the extension width reported in the returned
 * `GutterSize` when an extender is present.
 */
val lineStatusWidthWithoutHover = 4.dp

/**
 * Breakpoints need an explicit opt-out to be turned off: a missing `showBreakpoints` setting
 * counts as enabled. Otherwise both the language id and the file address must be known. At least
 * one `EditorBreakpointSupport` entity and one `LanguageBreakpointSupport` registered for that
 * language must accept the file.
 */
private fun breakpointsSupported(editorData: EditorData): Boolean {
    if (editorData.settings[EditorRenderingSettingsKeys.showBreakpoints.toEditorSettingsKey()] == false) return false
    val languageId: LanguageId? = editorData.meta[LanguageIdEditorDataKey]
    val editorFileAddress: FileAddress? = editorData.meta[FileAddressEditorDataKey]
    return if (languageId != null && editorFileAddress != null) {
        byEntityType(EditorBreakpointSupport::class).any { it.isEnabled(editorFileAddress) } && lookup(LanguageBreakpointSupport::languageId, languageId).any {
            it.isEnabled(
                editorFileAddress
            )
        }
    } else false
}

/**
 * Measures the widest possible line number as a run of nines, for example "999" when
 * `maxLineCharsSize` is 3, and rounds the shaped width up to whole pixels.
 */
@Composable
private fun NoriaContext.lineNumberWidth(maxLineCharsSize: Int, font: Font): Int {
    return memo {
        val group5LinePixels = "9".repeat(maxLineCharsSize)
        TextLine.make(group5LinePixels, font).width.ceil()
    }
}

/**
 * Converts the total editor content height for the current lines layout and line height from Dp to
 * whole pixels.
 */
@Composable
private fun NoriaContext.gutterHeight(editorData: EditorData, lineHeight: Dp): Int {
    return with(density) {
        editorHeight(
            editorData.linesLayout, editorData.text, lineHeight
        ).roundToPx()
    }
}

/**
 * Returns 0 when every widget replaces its line number, which also holds when there are no
 * widgets, since `all` is true on an empty set. Otherwise it returns the widest widget converted
 * to pixels.
 */
@Composable
private fun NoriaContext.gutterWidgetWidth(editorData: EditorData): Int {
    val widgets = editorData.gutterWidgets
    val allReplaceLineNumber = memo {
        widgets.asIterable().all { it.data.replaceLineNumber }
    }
    return if (allReplaceLineNumber) 0
    else memo {
        with(density) {
            widgets.asIterable().maxOfOrNull {
                it.data.width.dp.roundToPx()
            } ?: 0
        }
    }
}

/**
 * Shapes each digit, the space and the plus and minus signs separately, so `LineNumber` can place
 * glyphs at whole-pixel steps. It throws if called off the dispatch thread, and the shaper is
 * closed once the map is built.
 */
private fun digitsShapes(font: Font): Map<Char, TextLine> {
    require(windowManager().isDispatchThread()) { "Text shaping out of main thread in not safe" }
    return Shaper.makeShapeDontWrapOrReorder().use { shaper ->
        buildMap {
            for (char in "0123456789 +-") {
                put(char, shaper.shapeLine(char.toString(), font))
            }
        }
    }
}

/**
 * `lineNumberText` may only contain characters that were shaped by `digitsShapes`, because each
 * lookup is forced with `!!`. The canvas height comes from the shaped '0'.
 */
@Composable
internal fun NoriaContext.LineNumber(
    digits: Map<Char, TextLine>,
    lineNumberText: String, baseline: Int,
    width: Int,
    gutterSide: GutterSide, color: Color,
) {
    // The theme contrast is folded into the text color's alpha before painting.
    val fgColor = color.applyAlpha(contrast)
    val size = IntSize(width, digits['0']!!.height.ceil())
    Canvas(
        modifier = Modifier.size(with(density) { size.toSize().toDpSize() }),
        onDraw = {
            val canvas = drawContext.canvas
            fgColor.toPaint().use { paint ->
                when (gutterSide) {
                    // Right-aligns the number by walking its characters backwards from the right
                    // edge. For example, with width 30 and glyphs 8 px wide, "12" draws '2' at
                    // x=22 and '1' at x=14.
                    GutterSide.Left -> {
                        var x = width
                        for (digit in lineNumberText.reversed()) {
                            val line = digits[digit]!!
                            x -= line.width.ceil()
                            canvas.nativeCanvas.drawTextLine(line, x.toFloat(), baseline.toFloat(), paint)
                        }
                    }

                    // Left-aligns the number by advancing x by each glyph's rounded-up width from
                    // 0.
                    GutterSide.Right -> {
                        var x = 0
                        for (digit in lineNumberText) {
                            val line = digits[digit]!!
                            canvas.nativeCanvas.drawTextLine(line, x.toFloat(), baseline.toFloat(), paint)
                            x += line.width.ceil()
                        }
                    }

                    else -> {}
                }
            }
        }
    )
}

@Composable
fun NoriaContext.gutter(
    editorDataState: State<EditorData>,
    interlineHostKey: InterlineHostKey,
    gutterSide: GutterSide,
    focusState: FocusState?,
    extender: GutterExtender? = null,
): GutterSize {
    // When `DisableGutter` is set, every column reports zero width and nothing is composed.
    val disabled = memo { editorDataState.value.meta[DisableGutter] != null }
    if (disabled) {
        return GutterSize(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
    }

    val density = this.density

    // Derives the column switches from the editor data once. An explicit `GutterHoverRenderer` in
    // the metadata wins. Otherwise the breakpoint renderer is used only when breakpoints are
    // supported.
    val (gutterHoverWidgetsSupported, lineNumbersEnabled, lineStatusEnabled, hasFoldings, gutterHoverRenderer) = memo {
        val it = editorDataState.value
        run {
            val gutterHoverWidgetsSupported = breakpointsSupported(it) or (it.meta[GutterHoverRenderer] != null)
            val lineNumbersEnabled = it.settings[EditorRenderingSettingsKeys.lineNumbers.toEditorSettingsKey()] != RenderLineNumbers.Off
            val lineStatusEnabled = it.settings[EditorRenderingSettingsKeys.showLineStatus.toEditorSettingsKey()] != false
            val hasFoldings = hasFoldings(it)
            val gutterHoverRenderer = it.meta[GutterHoverRenderer] ?: if (breakpointsSupported(it)) BreakpointHoverRenderer else null
            EditorViewSettings(gutterHoverWidgetsSupported, lineNumbersEnabled, lineStatusEnabled, hasFoldings, gutterHoverRenderer)
        }
    }

    val fontSpec = editorTextSpec().fontSpec
    val gutterFont = findFont(fontSpec)
    val digitBaseline = memo {
        gutterFont.baseline()
    }
    // The global-state key includes the font spec and density, so glyph shapes are shared across
    // gutters and rebuilt when either changes.
    val digits = read(globalState("digit shapes :$fontSpec, ${density.density}") {
        digitsShapes(gutterFont)
    })

    // Uses the `LineAreaCharsWidth` override if present. Otherwise it uses the digit count of the
    // line count with a floor of 3. So 42 lines gives 3, and 12345 lines gives 5.
    val maxLineCharsSize = memo {
        val it = editorDataState.value
        val lineNumbersWidth = it.meta[LineAreaCharsWidth]
        lineNumbersWidth ?: it.text.linesCount().toString().length.coerceAtLeast(3)
    }

    // A `LineAreaWidth` override in the metadata replaces the measured width of the line-number
    // area.
    val lineNumberAreaWidth = memo {
        val value = editorDataState.value.meta[LineAreaWidth]
        if (value != null) with(density) { value.roundToPx() }
        else this.lineNumberAreaWidth(lineNumbersEnabled, gutterHoverWidgetsSupported, maxLineCharsSize, gutterFont)
    }

    // A width of 0 from the extender, or no extender at all, means the gutter has no extension
    // column.
    val textLineWidth = if (extender != null) {
        with(density) { extender.extensionWidth.roundToPx() }
    } else 0
    val hasExtension = textLineWidth > 0

    // A `GutterWidgetsWidth` override replaces the width measured from the widgets themselves.
    val gutterWidgetWidth = memo {
        val it = editorDataState.value
        val c = it.meta[GutterWidgetsWidth]
        if (c != null) with(density) { c.roundToPx() } else this.gutterWidgetWidth(it)
    }

    val w = memo { foldingsWidth(hasFoldings) }
    val foldingsWidth = w
    val lineStatusWidth = if (lineStatusEnabled) with(density) { lineStatusWidth.roundToPx() } else 0
    // Sum of all column widths in pixels, before padding.
    val px = lineNumberAreaWidth + lineStatusWidth +
            textLineWidth + gutterWidgetWidth + foldingsWidth
    // Adds two paddings when there is no extension and at least one column has width, and one
    // padding otherwise. At density 1 with px=60, this gives 80 without an extension and 70 with
    // one.
    val gutterWidth = px + run {
        val formalPadding = if (!hasExtension && px != 0) 2 else 1
        formalPadding * with(density) { gutterPadding.roundToPx() }
    }

    boundary {
        val editorData = editorDataState.value

        val fontMetrics = memo {
            editorData.fontMetrics
        }

        // Breakpoints are grouped by their anchor's line, so one line can hold several. The map
        // stays empty when hover widgets are unsupported or the file address is unknown.
        val breakpointsMap = arrayListMultiMap<Long, EditorBreakpoint>()
        val editorFileAddress: FileAddress? = editorData.meta[FileAddressEditorDataKey]
        if (gutterHoverWidgetsSupported && editorFileAddress != null) {
            memo {
                EditorBreakpointsMemo(editorFileAddress)(this)
            }.forEach { breakpoint ->
                breakpointsMap.put(breakpoint.anchor.line, breakpoint)
            }
        }

        // These hover states are created inside the boundary and only passed down to
        // `GutterLines`, which tracks which line is hovered for widgets and foldings.
        val hoveredLineWidgetState = state { HoveredLineWidgetInit() }

        val hoveredLineFoldingsState = state { HoveredLineFoldingsInit() }

        val isFirstHovered = state { FirstHoveredInit() }

        val textLines = editorData.text.lines(true)

        // When foldings exist, folding rows use a separate lines view built with `false`;
        // otherwise they share `textLines`.
        val textLinesForFoldings = if (hasFoldings) editorData.text.lines(false) else textLines

        val caretLine = textLines.offsetToLineNumber(editorData.mainCaret.primaryCaret.offset)

        val fromSelectionLine = textLines.offsetToLineNumber(editorData.mainCaret.primaryCaret.selection.start)

        val toSelectionLine = textLines.offsetToLineNumber(max(0L, editorData.mainCaret.primaryCaret.selection.end - 1L))

        val editorTheme = editorData.theme
        val paintCurrentLine = editorData.meta[PaintCurrentLine] != false
        // The current-line band is transparent when `PaintCurrentLine` is explicitly false or when
        // the theme lacks the key. Otherwise a different theme color is used depending on whether
        // the editor has focus.
        val currentLineFill = if (!paintCurrentLine) Color.Transparent
        else {
            if (focusState?.isFocused == true) {
                editorTheme.getOrNull(ThemeKeys.editorCurrentLineBackgroundFocused) ?: Color.Transparent
            } else {
                editorTheme.getOrNull(ThemeKeys.editorCurrentLineBackgroundDefault) ?: Color.Transparent
            }
        }

        val gutterHeight = gutterHeight(editorData, fontMetrics.effectiveLineHeight)

        // `CullingLayout` supplies the visible area so that `GutterLines` can compose only the
        // rows that are on screen.
        CullingLayout { visibleArea ->
            GutterLines(
                visibleArea = visibleArea,
                width = gutterWidth,
                gutterHeight = gutterHeight,
                editorData = editorData,
                fontMetrics = fontMetrics,
                extender = extender,
                hasFoldings = hasFoldings,
                hoveredLineFoldingsState = hoveredLineFoldingsState,
                textLinesForFoldings = textLinesForFoldings,
                hasExtension = hasExtension,
                breakpointsMap = breakpointsMap,
                fromSelectionLine = fromSelectionLine,
                toSelectionLine = toSelectionLine,
                caretLine = caretLine,
                paintCurrentLine = paintCurrentLine,
                editorTheme = editorTheme,
                lineNumbersEnabled = lineNumbersEnabled,
                digitBaseline = digitBaseline,
                gutterHoverWidgetsSupported = gutterHoverWidgetsSupported,
                gutterHoverRenderer = gutterHoverRenderer,
                hoveredLineWidgetState = hoveredLineWidgetState,
                extensionWidth = textLineWidth,
                lineStatusWidth = lineStatusWidth,
                lineStatusEnabled = lineStatusEnabled,
                interlineHostKey = interlineHostKey,
                lineNumberAreaWidth = lineNumberAreaWidth,
                editorDataState = editorDataState,
                currentLineFill = currentLineFill,
                gutterWidgetWidth = gutterWidgetWidth,
                digits = digits,
                gutterSide = gutterSide,
                foldingsWidth = foldingsWidth,
                isFirstHovered = isFirstHovered,
            )
        }
    }

    // Reports the widths in Dp in the order the `GutterSize` constructor takes them. The second
    // value adds `lineStatusWidthWithoutHover` only when an extension column exists.
    return with(density) {
        GutterSize(
            gutterWidth.toDp(),
            if (textLineWidth > 0)
                textLineWidth.toDp() + lineStatusWidthWithoutHover
            else
                textLineWidth.toDp(),
            lineNumberAreaWidth.toDp(),
            gutterWidgetWidth.toDp(),
            foldingsWidth.toDp()
        )
    }
}

/**
 * Places interline widget content in an overlay. The content is sized within the given constraints
 * and offset from the anchor's left edge plus `xOffset` horizontally and from `yOffset`
 * vertically.
 */
@Composable
internal fun OverlayScope.OverlayInterlineWidget(
    widgetConstraints: Constraints, xOffset: Int, yOffset: Int,
    widgetContent: @Composable NoriaContext.() -> Unit,
) {
    val density = this.density
    Box(
        modifier = Modifier.align(Alignment { widgetSize, _, _ ->
            val constraintsX = (widgetConstraints.maxWidth - widgetSize.width).middle().coerceAtLeast(
                0
            )
            val constraintsY = (widgetConstraints.maxHeight - widgetSize.height).middle().coerceAtLeast(
                0
            )

            IntOffset(
                anchorBounds.left + xOffset + constraintsX,
                yOffset + constraintsY
            )
        }).sizeIn(
            minWidth = with(density) { widgetConstraints.minWidth.toDp() },
            minHeight = with(density) { widgetConstraints.minHeight.toDp() },
            maxWidth = with(density) { widgetConstraints.maxWidth.toDp() },
            maxHeight = with(density) { widgetConstraints.maxHeight.toDp() },
        ),
        propagateMinConstraints = true,
        content = widgetContent,
    )
}

/**
 * Measures the single child within the widget column, or within the line-number area when
 * `replaceLineNumber` is set. Height is capped at `maxWidgetHeight`. The measure policy is
 * remembered per combination of these four inputs, so it is rebuilt only when one of them changes.
 */
@Composable
internal fun NoriaContext.GutterWidget(
    gutterWidgetWidth: Int,
    maxWidgetHeight: Int,
    lineNumberAreaWidth: Int,
    replaceLineNumber: Boolean,
    gutterWidgetContent: @Composable NoriaContext.() -> Unit,
) {
    Layout(
        gutterWidgetContent,
        measurePolicy = remember(gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, replaceLineNumber) {
            MeasurePolicy { measurables, constraints ->
                val newConstraints = Constraints(
                    if (replaceLineNumber) 0 else gutterWidgetWidth,
                    if (replaceLineNumber) lineNumberAreaWidth else gutterWidgetWidth,
                    0, maxWidgetHeight
                )
                val placeable =
                    measurables.first().measure(newConstraints)

                // Leftover width inside the line-number area, or the widget column's leftover
                // offset past the line-number area. The leftover goes through middle() and the
                // value is clamped at 0.
                val x = if (replaceLineNumber) {
                    (lineNumberAreaWidth - placeable.width).middle()
                } else lineNumberAreaWidth + (gutterWidgetWidth - placeable.width).middle()
                val xPosition = x.coerceAtLeast(0)
                // Vertical leftover within the row height, passed through `middle()` and clamped
                // at 0 in the same way as x.
                val yPosition = (maxWidgetHeight - placeable.height).middle().coerceAtLeast(0)
                // The reported size is the child's size clamped to the incoming constraints, while
                // placement uses the offsets computed above.
                layout(constraints.constrainWidth(placeable.width),
                    constraints.constrainHeight(placeable.height), placementBlock = GutterWidgetPlacement(placeable, xPosition, yPosition))
            }
        })
}

/**
 * Shows the hover widget's icon with its "icon" color replaced by the theme's red background at
 * 30% alpha.
 */
@Composable
internal fun NoriaContext.HoveredWidgetIcon(gutterHoverRenderer: GutterHoverWidget, iconSize: DpSize) {
    Icon(
        gutterHoverRenderer.hoverWidgetIcon,
        iconSize,
        colorOverrides = mapOf("icon" to theme[ThemeKeys.iconBackgroundRed].applyAlpha(0.3f)),
    )
}

/**
 * Measures the content with the incoming constraints and pushes it against the right edge of the
 * line-number area. For example, a 40 px area with a 16 px icon gives x=24, and an icon wider than
 * the area gets x=0. The layout is as wide as the area allows and as tall as the icon.
 */
@Composable
internal fun NoriaContext.AlignedGutterIcon(
    lineNumberAreaWidth: Int,
    topHalfLeading: Int,
    content: @Composable NoriaContext.() -> Unit,
) {
    Layout(
        content,
        measurePolicy = remember(lineNumberAreaWidth, topHalfLeading) {
            MeasurePolicy { measurables, constraints ->
                val icon = measurables.first().measure(constraints)
                val gutterBreakpointAlignX =
                    (lineNumberAreaWidth - icon.width).coerceAtLeast(0)

                layout(
                    constraints.constrainWidth(lineNumberAreaWidth),
                    icon.height,
                    placementBlock = AlignedGutterIconPlacement(icon, gutterBreakpointAlignX, topHalfLeading),
                )
            }
        })
}

/**
 * Shows the hover renderer's icon if any breakpoint on the line is active, and the inactive
 * breakpoint icon otherwise.
 */
@Composable
internal fun NoriaContext.BreakpointIcon(
    gutterHoverRenderer: GutterHoverWidget,
    lineNumber: Long,
    lineBreakpoints: Collection<EditorBreakpoint>,
    iconSize: DpSize,
) {
    val hasEnabledBreakpoint = lineBreakpoints.any { it.active }
    // The context menu opens without taking focus. Each action receives the line number, narrowed
    // to Int, through the action context.
    withMenu(
        menu = { actionContext ->
            val actionContextWithLineNumber = actionContext.put(DebugDataKeys.lineNumber, lineNumber.toInt())
            listOfNotNull(
                ActionMenuItem(
                    DebugActionIds.DeleteBreakpoint.id,
                    actionContextWithLineNumber
                ),
                ActionMenuItem(
                    DebugActionIds.ToggleBreakpointEnabled.id,
                    actionContextWithLineNumber
                ),
                MenuItem.Separator,
                ActionMenuItem(
                    DebugActionIds.OpenBreakpointsSettings.id,
                    actionContextWithLineNumber,
                    name = "View All Breakpoints"
                )
            )
        },
        requestFocus = false,
    ) {
        Icon(
            if (hasEnabledBreakpoint) gutterHoverRenderer.hoverWidgetIcon
            else IconKeys.Breakpoints.breakpointInactive,
            iconSize
        )
    }
}

/**
 * Reads the editor data inside its own boundary and passes the widget, its offset and the editor
 * metadata to the editor's gutter widget renderer.
 */
@Composable
internal fun NoriaContext.gutterWidget(
    editorDataCell: State<EditorData>,
    offset: Long,
    widget: GutterWidget,
) {
    boundary {
        val editorData = editorDataCell.value
        val gutterWidgetRenderer = editorData.gutterWidgetRenderer
        gutterWidgetRenderer(this, widget, offset, editorData.meta)
    }
}

/**
 * The area is at least as wide as a default icon when hover widgets are supported, so breakpoint
 * icons fit even when line numbers are off. Each part counts as 0 when its feature is disabled.
 */
@Composable
private fun NoriaContext.lineNumberAreaWidth(
    lineNumbersEnabled: Boolean,
    gutterHoverWidgetsSupported: Boolean,
    maxLineCharsSize: Int,
    gutterFont: Font,
): Int {
    val breakpointWidth =
        if (gutterHoverWidgetsSupported) {
            with(density) { defaultIconSize.width.roundToPx() }
        } else 0
    val lineNumberWidth = if (lineNumbersEnabled) {
        lineNumberWidth(maxLineCharsSize, gutterFont)
    } else 0
    return lineNumberWidth.coerceAtLeast(breakpointWidth)
}
