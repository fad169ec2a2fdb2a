// Stand-in for the host's text components: UiText, texts with matched fragments, themed annotated strings.
package fleet.compose.theme.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.text.NoriaTextDecoration
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.text.TextSpec
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.compose

/** Where a text too long for its box is cut. */
enum class Trim { Start, Middle, End }

private fun specOf(style: Any?): TextSpec = when (style) {
  is TextSpec -> style
  is ThemeKey<*> -> (CurrentTheme.theme[style] as? TextSpec) ?: TextSpec()
  else -> (CurrentTheme.theme[TextStyleKeys.default] as? TextSpec) ?: TextSpec()
}

private fun textOf(text: Any?): AnnotatedString = when (text) {
  null -> AnnotatedString("")
  is AnnotatedString -> text
  else -> AnnotatedString(text.toString())
}

/** A text in the theme's style. */
fun NoriaContext.UiText(
  text: Any? = null,
  color: Color? = null,
  style: Any? = null,
  modifier: Modifier = Modifier,
  trim: Trim = Trim.End,
  paragraphStyle: NoriaParagraphStyle? = null,
  textStyle: Any? = null,
  value: Any? = null,
  textSpec: Any? = null,
  textStyleKey: Any? = null,
  fontFeatures: Any? = null,
  fontStyle: Any? = null,
  styleKey: Any? = null,
  textColor: Color? = null,
  decoration: NoriaTextDecoration? = null,
  annotatedString: AnnotatedString? = null,
  paragraph: NoriaParagraphStyle? = null,
  textValue: Any? = null,
  message: Any? = null,
  background: Color? = null,
  string: Any? = null,
) {
  val t = textOf(text ?: value ?: annotatedString ?: textValue ?: message ?: string)
  val spec = specOf(style ?: textStyle ?: textSpec ?: textStyleKey ?: styleKey)
  val c = color ?: textColor ?: (CurrentTheme.theme[ThemeKeys.textPrimary] as? Color) ?: Color.Unspecified
  val ps = paragraphStyle ?: paragraph ?: NoriaParagraphStyle.oneLine
  compose {
    BasicText(
      t,
      modifier,
      style = spec.toTextStyle().merge(TextStyle(color = c)),
      maxLines = ps.maxLines,
      overflow = if (ps.maxLines == 1) TextOverflow.Ellipsis else TextOverflow.Clip,
    )
  }
}

@JvmName("UiTextOf")
fun UiText(
  context: NoriaContext,
  text: Any? = null,
  color: Color? = null,
  style: Any? = null,
  modifier: Modifier = Modifier,
  trim: Trim = Trim.End,
) = context.UiText(text, color, style, modifier, trim)

/** A plain text in [style] drawn by a composable that has no rendering context at hand. */
@androidx.compose.runtime.Composable
fun Text(text: String, style: TextStyle, color: Color = Color.Unspecified) =
  BasicText(text, style = if (color == Color.Unspecified) style else style.merge(TextStyle(color = color)))

/** A plain text (for components that take one). */
fun NoriaContext.Text(text: Any?, modifier: Modifier = Modifier, color: Color? = null, maxLines: Int = Int.MAX_VALUE, fontWeight: Any? = null) =
  UiText(text, color, modifier = modifier, paragraphStyle = NoriaParagraphStyle(maxLines = maxLines))

/** [text] with the fragments [matcher] matches highlighted. */
fun buildStringWithMatcher(
  text: String? = null,
  matcher: TextMatching.Matcher? = null,
  textStyle: Any? = null,
  color: Color? = null,
  string: String? = null,
  textMatcher: TextMatching.Matcher? = null,
  initialColor: Color? = null,
  highlightColor: Color? = null,
  nodeColor: Color? = null,
  base: Any? = null,
  /** The colour of the matched fragments (a Color), or the text itself when a String. */
  matchText: Any? = null,
  matchedTextBackgroundColor: Color? = null,
  decoration: NoriaTextDecoration? = null,
  textColor: Color? = null,
): AnnotatedString {
  val s = text ?: string ?: (matchText as? String) ?: ""
  val m = matcher ?: textMatcher
  val fragments = m?.matchingFragments(s).orEmpty()
  val highlight = highlightColor ?: (matchText as? Color) ?: (CurrentTheme.theme[ThemeKeys.completionMatchText] as? Color) ?: Color(0xff548af7)
  return buildAnnotatedString {
    val base0 = color ?: textColor ?: initialColor ?: nodeColor
    if (base0 != null) pushStyle(SpanStyle(color = base0))
    var i = 0
    for (f in fragments) {
      if (f.start > i) append(s.substring(i, f.start))
      withStyle(SpanStyle(color = highlight, background = matchedTextBackgroundColor ?: Color.Unspecified)) { append(s.substring(f.start, f.end.coerceAtMost(s.length))) }
      i = f.end
    }
    if (i < s.length) append(s.substring(i))
    if (base0 != null) pop()
  }
}

/** The form called on a rendering context: [text] in [textStyle] and [color], the fragments [matcher] matches highlighted. */
fun NoriaContext.buildStringWithMatcher(text: String, matcher: TextMatching.Matcher?, textStyle: Any?, color: Color?): AnnotatedString =
  fleet.compose.theme.components.buildStringWithMatcher(text = text, matcher = matcher, textStyle = textStyle, color = color)

/** The form that names the text [string] and gives its colour as [text]. */
fun buildStringWithMatcher(string: String, matcher: TextMatching.Matcher?, text: Color): AnnotatedString =
  buildStringWithMatcher(string = string, matcher = matcher, color = text)

/** The form that names the text [phrase] and its colour [normal]. */
fun buildStringWithMatcher(phrase: String, matcher: TextMatching.Matcher?, normal: Color, vararg unused: Unit): AnnotatedString =
  buildStringWithMatcher(string = phrase, matcher = matcher, color = normal)

/** [text] with the given [fragments] highlighted. */
fun buildStringWithMatchingFragments(text: String, fragments: List<TextMatching.Range>?, color: Color? = null, highlightColor: Color? = null): AnnotatedString =
  matchingFragmentsString(text, fragments, highlightColor)

private fun matchingFragmentsString(text: String, fragments: List<TextMatching.Range>?, highlightColor: Color?): AnnotatedString =
  buildAnnotatedString {
    var i = 0
    for (f in fragments.orEmpty()) {
      if (f.start > i) append(text.substring(i, f.start))
      withStyle(SpanStyle(color = highlightColor ?: Color(0xff548af7))) { append(text.substring(f.start, f.end.coerceAtMost(text.length))) }
      i = f.end
    }
    if (i < text.length) append(text.substring(i))
  }

/** [buildStringWithMatchingFragments] as called on a rendering context. */
fun NoriaContext.buildStringWithMatchingFragments(text: String, fragments: List<TextMatching.Range>?, color: Color? = null, highlightColor: Color? = null): AnnotatedString =
  matchingFragmentsString(text, fragments, highlightColor)

/** Builds an annotated string whose spans take theme colors. */
class ThemedAnnotatedStringBuilder(val builder: AnnotatedString.Builder = AnnotatedString.Builder()) {
  fun append(text: String) = builder.append(text)
  fun append(text: AnnotatedString) = builder.append(text)
  fun withColor(color: Color, body: ThemedAnnotatedStringBuilder.() -> Unit) {
    builder.pushStyle(SpanStyle(color = color))
    body()
    builder.pop()
  }
  fun withColor(key: ThemeKey<Color>, body: ThemedAnnotatedStringBuilder.() -> Unit) =
    withColor(CurrentTheme.theme.getOrNull(key) ?: key.default ?: Color.Unspecified, body)
  fun toAnnotatedString(): AnnotatedString = builder.toAnnotatedString()

  /** Appends [text] in the text style [style] and colour [foreground]. */
  fun text(text: String, style: ThemeKey<TextSpec>, foreground: Color? = null) {
    builder.pushStyle(spanOf(style, foreground))
    builder.append(text)
    builder.pop()
  }

  /** Appends [text] in the text style [styleKey], in colour [foreground] on [background]. */
  fun text(text: String, styleKey: ThemeKey<TextSpec>, foreground: Color? = null, background: Color? = null) {
    builder.pushStyle(spanOf(styleKey, foreground).merge(SpanStyle(background = background ?: Color.Unspecified)))
    builder.append(text)
    builder.pop()
  }

  /** Appends [value] in the default text style, in colour [foreground] when given. */
  fun text(value: String, foreground: Color? = null) {
    builder.pushStyle(SpanStyle(color = foreground ?: Color.Unspecified))
    builder.append(value)
    builder.pop()
  }

  /** Appends [value] as a link to [link]. */
  fun link(value: String, link: androidx.compose.ui.text.LinkAnnotation) {
    builder.pushLink(link)
    builder.append(value)
    builder.pop()
  }

  /** Styles the range [start]..[end] of what is appended with [style] and [foreground]. */
  fun style(start: Int, end: Int, style: ThemeKey<TextSpec>, foreground: Color? = null) {
    builder.addStyle(spanOf(style, foreground), start, end)
  }

  private fun spanOf(style: ThemeKey<TextSpec>, foreground: Color?): SpanStyle {
    val spec = (CurrentTheme.theme[style] as? TextSpec) ?: TextSpec()
    return spec.toTextStyle().toSpanStyle().merge(SpanStyle(color = foreground ?: Color.Unspecified))
  }
}

fun buildThemedAnnotatedString(body: ThemedAnnotatedStringBuilder.() -> Unit): AnnotatedString =
  ThemedAnnotatedStringBuilder().apply(body).toAnnotatedString()
@JvmName("buildThemedAnnotatedStringIn")
fun noria.NoriaContext.buildThemedAnnotatedString(body: ThemedAnnotatedStringBuilder.() -> Unit): AnnotatedString =
  ThemedAnnotatedStringBuilder().apply(body).toAnnotatedString()

/** The text [value] drawn by a composable that has no rendering context at hand (the form that names it `value`). */
@androidx.compose.runtime.Composable
@JvmName("UiTextValue")
fun UiText(vararg unused: Unit, value: Any?, color: Color? = null, modifier: Modifier = Modifier) =
  UiText(text = value, color = color, modifier = modifier)

/** A text in the theme's style, drawn directly by the enclosing composable. */
@androidx.compose.runtime.Composable
fun UiText(
  text: Any? = null,
  color: Color? = null,
  style: Any? = null,
  modifier: Modifier = Modifier,
  trim: Trim = Trim.End,
  paragraphStyle: NoriaParagraphStyle? = null,
  textStyle: Any? = null,
  textSpec: Any? = null,
  fontFeatures: Any? = null,
  decoration: NoriaTextDecoration? = null,
  fontStyle: Any? = null,
  textParagraphStyle: NoriaParagraphStyle? = null,
) {
  val t = textOf(text)
  val spec = specOf(style ?: textStyle ?: textSpec ?: fontStyle)
  val c = color ?: (CurrentTheme.theme[ThemeKeys.textPrimary] as? Color) ?: Color.Unspecified
  val ps = paragraphStyle ?: textParagraphStyle ?: NoriaParagraphStyle.oneLine
  val lines = when (decoration?.position) {
    NoriaTextDecoration.Position.THROUGH -> androidx.compose.ui.text.style.TextDecoration.LineThrough
    NoriaTextDecoration.Position.UNDER -> androidx.compose.ui.text.style.TextDecoration.Underline
    else -> null
  }
  BasicText(t, modifier, style = spec.toTextStyle().merge(TextStyle(color = c, textDecoration = lines)), maxLines = ps.maxLines,
            overflow = if (ps.maxLines == 1) TextOverflow.Ellipsis else TextOverflow.Clip)
}

/** The text [textValue] drawn into [context] in [textStyle], laid out as [paragraphStyle] says. */
@JvmName("UiTextOfValue")
fun UiText(context: NoriaContext, vararg unused: Unit, textStyle: Any?, textValue: Any?, paragraphStyle: NoriaParagraphStyle?) =
  context.UiText(textValue, textStyle = textStyle, paragraphStyle = paragraphStyle)

/** The text [message] drawn directly by the enclosing composable, in [color] and the text style [style]. */
@androidx.compose.runtime.Composable
@JvmName("UiTextMessage")
fun UiText(vararg unused: Unit, message: Any?, color: Color? = null, style: Any? = null) = UiText(text = message, color = color, style = style)

/** The text drawn into [context] in the text style [textSpec]. */
@JvmName("UiTextWithSpec")
fun UiText(context: NoriaContext, text: Any?, color: Color? = null, textSpec: Any?) = context.UiText(text, color, textSpec)
