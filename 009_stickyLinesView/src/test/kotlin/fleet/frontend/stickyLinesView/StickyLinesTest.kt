/*
 * Tests the sticky lines on a small nested JSON document. A test plugin makes every JSON property
 * presentable. scrolled() loads that plugin with the frontend plugin and returns editor data and a
 * viewport scrolled four lines down, and stickyData reads its providers through them. The tests
 * check which parents are pinned and in what order, that a click moves the caret, and that the
 * rows draw in the highlighter's colours.
 */
package fleet.frontend.stickyLinesView

import andel.editor.SimpleMutableEditor
import andel.intervals.Interval
import andel.text.TextRange
import andel.text.TextView
import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.use
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.api.workspace.document.LanguageId
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.FrontendPlugin
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.presentableNodeAspectProvider
import fleet.frontend.ui.editor.LanguageIdEditorDataKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.language.json.parser.parseJson
import fleet.util.openmap.BoundedOpenMap
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.ThemeKey
import noria.ui.components.editor.EditorData
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.TextAttributesKey
import noria.ui.WithNoriaContext
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.editorViewport
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.SimpleEditorModel
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * The same id goes to the aspect provider and to the editor data's meta, so the editor's language
 * resolves to this provider.
 */
private val json = LanguageId("json")

/** A language as its plugin joins: each JSON property is presentable, named by its key. */
private class JsonProperties : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = JsonProperties

  override fun ContributionScope.load(pluginScope: PluginScope) {
    // Every node type other than PROPERTY yields null, so only properties can become sticky lines.
    presentableNodeAspectProvider(json) { node -> if (node.type == JsonElementTypes.PROPERTY) PropertyAspect else null }
  }

  object PropertyAspect : PresentableNodeAspect {
    /**
     * In a JSON property the first child is its key. The first test shows that names keep their
     * quotes.
     */
    override fun id(node: SyntaxNode): SyntaxNode? = node.firstChild()
    override fun presentation(node: SyntaxNode): String? = name(node)
    override fun icon(node: SyntaxNode): ThemeKey<String> = ThemeKey("icon")
  }
}

class StickyLinesTest {
  private val text = Text.makeText("{\n  \"outer\": {\n    \"inner\": {\n      \"a\": 1,\n      \"b\": 2,\n      \"c\": 3\n    }\n  }\n}\n")
  /**
   * At the scene's default density of 1, 18dp is 18 pixels, the height of the scene in the third
   * test.
   */
  private val lineHeight = 18.dp

  /** The editor scrolled down four lines, so that line 4 ("b") is the first that shows. */
  private fun scrolled(): Pair<EditorData, EditorViewport> {
    // The plugins are loaded on every call. stickyData finds no presentable nodes unless
    // JsonProperties is loaded.
    PluginHost.load(FrontendPlugin())
    PluginHost.load(JsonProperties())
    val data = EditorData(text = text, ast = parseJson(text), theme = fleet.compose.theme.getTheme(),
                          meta = BoundedOpenMap.empty<EditorData, Any>().assoc(LanguageIdEditorDataKey, json))
    // The start offset of each line lets the viewport map a y position to a line.
    val lineStarts = (0 until text.lines().size).map { text.lines()[it.toLong()].fromChar }
    val viewport = EditorViewport(top = lineHeight * 4, size = DpSize(400.dp, lineHeight * 5),
                                  fontMetrics = MonospacedFontMetrics(effectiveLineHeight = lineHeight), lineStarts = lineStarts)
    return data to viewport
  }

  @Test
  fun `the declarations that enclose the top line stick over the editor, outermost first`() {
    val (data, viewport) = scrolled()
    val pinned = stickyData(mutableStateOf(viewport), mutableStateOf(data), maxCount = 5, paddingTop = 12.dp).namedParents
    assertEquals(listOf("\"outer\"", "\"inner\""), pinned.map { it.second.aspect.name(it.second.node) })
    // maxCount 1 caps the list at one entry. Which entry it keeps is not asserted.
    assertEquals(1, stickyData(mutableStateOf(viewport), mutableStateOf(data), maxCount = 1, paddingTop = 12.dp).namedParents.size)
  }

  @Test
  fun `a click on a sticky line moves the caret to the declaration it shows`() {
    val (data, viewport) = scrolled()
    // Index 1 is "inner", by the order the previous test checks.
    val inner = stickyData(mutableStateOf(viewport), mutableStateOf(data), 5, 12.dp).namedParents[1].second
    val model = SimpleEditorModel(SimpleMutableEditor(simpleEditor(text)))
    // The collector gives the click's action the editor model and an action manager, the context
    // the caret move needs.
    val collector = ActionContextCollector().apply {
      collector = {
        ActionContext().put(CommonDataKeys.editorModel, model)
          .put(CommonDataKeys.actionManager, FleetActionManager(WindowManager.instance.createWindow()))
      }
    }
    onClick(data, inner, lineHeight, 2, 1, 0, model, FocusRequester(), collector)
    // "{\n" is 2 characters and the "outer" line is 13, so the "inner" line starts at offset 15.
    // After its 4 spaces the key begins at 19.
    assertEquals(text.toString().indexOf("\"inner\"").toLong(), model.editor.multiCaret.primaryCaret.offset)
  }

  @Test
  fun `a sticky line is drawn in the colours of the editor's highlighting`() {
    val red = TextAttributesKey("red")
    val highlighter = object : ClosedSyntaxHighlighter<Unit> {
      override fun init() = Unit
      // Every requested range gets its first 7 characters marked with the key "red".
      override fun highlightRange(state: Unit, textView: TextView, range: TextRange) = listOf(Interval(0L, range.start, range.start + 7, false, false, red)) to Unit
    }
    // The theme holds a red foreground under "attrs.red", the entry this test pairs with the
    // attributes key "red".
    val theme = fleet.compose.theme.getTheme().with(ThemeKey("attrs.red"), fleet.compose.theme.text.TextAttributes(foreground = Color.Red))
    val data = EditorData(text = text, theme = theme, highlighter = highlighter)
    val metrics = MonospacedFontMetrics(effectiveLineHeight = lineHeight)
    val viewport = editorViewport(null, data, lineHeight, 400.dp, sequenceOf(data.linesLayout.line(2)), 1, null, metrics.charWidth, null, emptyMap(), emptyMap())
    // The scene is one line tall and as wide as the viewport.
    val pixels = ImageComposeScene(400, 18).use { scene ->
      scene.setContent { WithNoriaContext { StickyEditorContent(viewport, data, metrics, 400.dp, HorizontalVirtualizationMetrics(0f, 400, 8f), Color.White, Color.White) } }
      scene.render().toComposeImageBitmap().toPixelMap()
    }
    // Whitespace and tabs are drawn in white, whose green is 1, so only a highlighted glyph can
    // pass the red > 0.6 and green < 0.2 test.
    assertTrue((0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y].let { it.red > 0.6f && it.green < 0.2f } } })
  }
}
