// Stand-in for the host's theme keys: the named colors, text specs and icons a theme holds.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.text.TextAttributes
import fleet.compose.theme.text.TextSpec
import noria.model.Theme
import noria.model.ThemeKey

enum class ThemeKind { Light, Dark }

object ThemeKeys {
  
  val BackgroundDimmed: ThemeKey<Color> = ThemeKey("backgroundDimmed")
  @JvmStatic @get:JvmName("getBackgroundPrimaryUpper")
  val BackgroundPrimary: ThemeKey<Color> get() = backgroundPrimary
  @JvmStatic @get:JvmName("getBackgroundSecondaryUpper")
  val BackgroundSecondary: ThemeKey<Color> get() = backgroundSecondary
  @JvmStatic @get:JvmName("getEditorBackgroundUpper")
  val EditorBackground: ThemeKey<Color> get() = editorBackground
  @JvmStatic @get:JvmName("getTextDimmedUpper")
  val TextDimmed: ThemeKey<Color> get() = textDimmed
  @JvmStatic @get:JvmName("getTextErrorUpper")
  val TextError: ThemeKey<Color> get() = textError
  @JvmStatic @get:JvmName("getTextPrimaryUpper")
  val TextPrimary: ThemeKey<Color> get() = textPrimary
  @JvmStatic @get:JvmName("getToolBackgroundUpper")
  val ToolBackground: ThemeKey<Color> get() = toolBackground
  val backgroundError: ThemeKey<Color> = ThemeKey("backgroundError")
  val backgroundPrimary: ThemeKey<Color> = ThemeKey("backgroundPrimary")
  val backgroundSecondary: ThemeKey<Color> = ThemeKey("backgroundSecondary")
  val backgroundWarning: ThemeKey<Color> = ThemeKey("backgroundWarning")
  val border: ThemeKey<Color> = ThemeKey("border")
  val chevronDownIcon: ThemeKey<String> = ThemeKey("chevronDownIcon")
  val completionMatchBackground: ThemeKey<Color> = ThemeKey("completionMatchBackground")
  val completionMatchText: ThemeKey<Color> = ThemeKey("completionMatchText")
  val dialogTabPaneBorder: ThemeKey<Color> = ThemeKey("dialogTabPaneBorder")
  val dragAndDropBackground: ThemeKey<Color> = ThemeKey("dragAndDropBackground")
  val editorBackground: ThemeKey<Color> = ThemeKey("editorBackground")
  val editorCaretBackground: ThemeKey<Color> = ThemeKey("editorCaretBackground")
  val editorCurrentLineBackgroundDefault: ThemeKey<Color> = ThemeKey("editorCurrentLineBackgroundDefault")
  val editorCurrentLineBackgroundFocused: ThemeKey<Color> = ThemeKey("editorCurrentLineBackgroundFocused")
  val editorLineNumberCurrent: ThemeKey<Color> = ThemeKey("editorLineNumberCurrent")
  val editorLineNumberDefault: ThemeKey<Color> = ThemeKey("editorLineNumberDefault")
  val editorTabsText: ThemeKey<Color> = ThemeKey("editorTabsText")
  val editorWhitespaceIndicator: ThemeKey<Color> = ThemeKey("editorWhitespaceIndicator")
  val focusOutline: ThemeKey<Color> = ThemeKey("focusOutline")
  val ghostButtonOffTextDefault: ThemeKey<Color> = ThemeKey("ghostButtonOffTextDefault")
  val ghostButtonOffTextDisabled: ThemeKey<Color> = ThemeKey("ghostButtonOffTextDisabled")
  val gitDiffBackgroundAddedInactive: ThemeKey<Color> = ThemeKey("gitDiffBackgroundAddedInactive")
  val gitDiffBackgroundDeletedInactive: ThemeKey<Color> = ThemeKey("gitDiffBackgroundDeletedInactive")
  val gitDiffBackgroundModifiedInactive: ThemeKey<Color> = ThemeKey("gitDiffBackgroundModifiedInactive")
  val hintTooltipDrawFrame: ThemeKey<Color> = ThemeKey("hintTooltipDrawFrame")
  val iconBackgroundRed: ThemeKey<Color> = ThemeKey("iconBackgroundRed")
  val iconVariable: ThemeKey<String> = ThemeKey("iconVariable")
  val inputFieldBackgroundDefault: ThemeKey<Color> = ThemeKey("inputFieldBackgroundDefault")
  val inputFieldBorderError: ThemeKey<Color> = ThemeKey("inputFieldBorderError")
  val inputFieldFocusBorderDefault: ThemeKey<Color> = ThemeKey("inputFieldFocusBorderDefault")
  val listItemTextDefault: ThemeKey<Color> = ThemeKey("listItemTextDefault")
  val listItemTextFocused: ThemeKey<Color> = ThemeKey("listItemTextFocused")
  val listItemTextHovered: ThemeKey<Color> = ThemeKey("listItemTextHovered")
  val listItemTextSecondary: ThemeKey<Color> = ThemeKey("listItemTextSecondary")
  val listItemTextSelected: ThemeKey<Color> = ThemeKey("listItemTextSelected")
  val mainToolbarBackground: ThemeKey<Color> = ThemeKey("mainToolbarBackground")
  val parameterInfoMatchText: ThemeKey<Color> = ThemeKey("parameterInfoMatchText")
  val popupBackground: ThemeKey<Color> = ThemeKey("popupBackground")
  val popupBorder: ThemeKey<Color> = ThemeKey("popupBorder")
  val popupEditorBackground: ThemeKey<Color> = ThemeKey("popupEditorBackground")
  val problemsWidgetCheckmarkBackground: ThemeKey<Color> = ThemeKey("problemsWidgetCheckmarkBackground")
  val problemsWidgetCheckmarkForeground: ThemeKey<Color> = ThemeKey("problemsWidgetCheckmarkForeground")
  val renamePostlineBackground: ThemeKey<Color> = ThemeKey("renamePostlineBackground")
  val renamePostlineBorder: ThemeKey<Color> = ThemeKey("renamePostlineBorder")
  val renamePostlineDescriptionText: ThemeKey<Color> = ThemeKey("renamePostlineDescriptionText")
  val renamePostlineUsagesText: ThemeKey<Color> = ThemeKey("renamePostlineUsagesText")
  val secondaryButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("secondaryButtonBackgroundHovered")
  val secondaryButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("secondaryButtonSeparatorDefault")
  val secondaryButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("secondaryButtonSeparatorDisabled")
  val secondaryButtonTextDefault: ThemeKey<Color> = ThemeKey("secondaryButtonTextDefault")
  val secondaryButtonTextDisabled: ThemeKey<Color> = ThemeKey("secondaryButtonTextDisabled")
  val separatorDefault: ThemeKey<Color> = ThemeKey("separatorDefault")
  val settingsModifiedIndicator: ThemeKey<Color> = ThemeKey("settingsModifiedIndicator")
  val smallShadow: ThemeKey<Color> = ThemeKey("smallShadow")
  val statusBarBackground: ThemeKey<Color> = ThemeKey("statusBarBackground")
  val stickyLinesEditorBackground: ThemeKey<Color> = ThemeKey("stickyLinesEditorBackground")
  val surveyButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("surveyButtonBackgroundDefault")
  val surveyButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("surveyButtonBackgroundHovered")
  val surveyButtonBorderDefault: ThemeKey<Color> = ThemeKey("surveyButtonBorderDefault")
  val surveyButtonBorderHovered: ThemeKey<Color> = ThemeKey("surveyButtonBorderHovered")
  val surveyButtonFocusBorder: ThemeKey<Color> = ThemeKey("surveyButtonFocusBorder")
  val surveyButtonFocusOutline: ThemeKey<Color> = ThemeKey("surveyButtonFocusOutline")
  val surveyButtonTextDefault: ThemeKey<Color> = ThemeKey("surveyButtonTextDefault")
  val surveyButtonTextHovered: ThemeKey<Color> = ThemeKey("surveyButtonTextHovered")
  val tabPanelBackground: ThemeKey<Color> = ThemeKey("tabPanelBackground")
  val tabPreviewTextSpec: ThemeKey<TextSpec> = ThemeKey("tabPreviewTextSpec", TextSpec())
  val tabTextSpec: ThemeKey<TextSpec> = ThemeKey("tabTextSpec", TextSpec())
  val textDangerous: ThemeKey<Color> = ThemeKey("textDangerous")
  val textDimmed: ThemeKey<Color> = ThemeKey("textDimmed")
  val textDisabled: ThemeKey<Color> = ThemeKey("textDisabled")
  val textError: ThemeKey<Color> = ThemeKey("textError")
  val textPrimary: ThemeKey<Color> = ThemeKey("textPrimary")
  val textSecondary: ThemeKey<Color> = ThemeKey("textSecondary")
  val textWarning: ThemeKey<Color> = ThemeKey("textWarning")
  val themeKind: ThemeKey<ThemeKind> = ThemeKey("themeKind")
  val toolBackground: ThemeKey<Color> = ThemeKey("toolBackground")
  val tooltipErrorBackground: ThemeKey<Color> = ThemeKey("tooltipErrorBackground")
  val tooltipErrorBorder: ThemeKey<Color> = ThemeKey("tooltipErrorBorder")
  val tooltipErrorText: ThemeKey<Color> = ThemeKey("tooltipErrorText")
  val tooltipTextPrimary: ThemeKey<Color> = ThemeKey("tooltipTextPrimary")
  val userColorBackgroundEight: ThemeKey<Color> = ThemeKey("userColorBackgroundEight")
  val userColorBackgroundFive: ThemeKey<Color> = ThemeKey("userColorBackgroundFive")
  val userColorBackgroundFour: ThemeKey<Color> = ThemeKey("userColorBackgroundFour")
  val userColorBackgroundNine: ThemeKey<Color> = ThemeKey("userColorBackgroundNine")
  val userColorBackgroundOne: ThemeKey<Color> = ThemeKey("userColorBackgroundOne")
  val userColorBackgroundSeven: ThemeKey<Color> = ThemeKey("userColorBackgroundSeven")
  val userColorBackgroundSix: ThemeKey<Color> = ThemeKey("userColorBackgroundSix")
  val userColorBackgroundTen: ThemeKey<Color> = ThemeKey("userColorBackgroundTen")
  val userColorBackgroundThree: ThemeKey<Color> = ThemeKey("userColorBackgroundThree")
  val userColorBackgroundTwo: ThemeKey<Color> = ThemeKey("userColorBackgroundTwo")
}

object TextStyleKeys {
  @JvmStatic @get:JvmName("getCodeUpper")
  val Code: ThemeKey<TextSpec> get() = code
  
  val SmallSemiBold: ThemeKey<TextSpec> = ThemeKey("text.smallSemiBold", TextSpec())
  val code: ThemeKey<TextSpec> = ThemeKey("text.code", TextSpec())
  val codeItalic: ThemeKey<TextSpec> = ThemeKey("text.codeItalic", TextSpec())
  val codeSemiBold: ThemeKey<TextSpec> = ThemeKey("text.codeSemiBold", TextSpec())
  val default: ThemeKey<TextSpec> = ThemeKey("text.default", TextSpec())
  val defaultBold: ThemeKey<TextSpec> = ThemeKey("text.defaultBold", TextSpec())
  val defaultExtraBold: ThemeKey<TextSpec> = ThemeKey("text.defaultExtraBold", TextSpec())
  val defaultItalic: ThemeKey<TextSpec> = ThemeKey("text.defaultItalic", TextSpec())
  val defaultMultiline: ThemeKey<TextSpec> = ThemeKey("text.defaultMultiline", TextSpec())
  val defaultSemiBold: ThemeKey<TextSpec> = ThemeKey("text.defaultSemiBold", TextSpec())
  val header1: ThemeKey<TextSpec> = ThemeKey("text.header1", TextSpec())
  val header2: ThemeKey<TextSpec> = ThemeKey("text.header2", TextSpec())
  val header2Bold: ThemeKey<TextSpec> = ThemeKey("text.header2Bold", TextSpec())
  val header3: ThemeKey<TextSpec> = ThemeKey("text.header3", TextSpec())
  val small: ThemeKey<TextSpec> = ThemeKey("text.small", TextSpec())
}

/** The text attributes a theme gives to a highlighting key. */
fun Theme.textAttrs(key: Any?): TextAttributes {
  @Suppress("UNCHECKED_CAST")
  return values[ThemeKey<TextAttributes>("attrs.$key")] as TextAttributes? ?: TextAttributes()
}
