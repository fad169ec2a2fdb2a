// Stand-in for the host's theme keys: the named colors, text specs and icons a theme holds. A color key has a plain default
// for a theme that does not set it (text and icons light gray, the rest unspecified).
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.text.TextAttributes
import fleet.compose.theme.text.TextSpec
import noria.model.Theme
import noria.model.ThemeKey

enum class ThemeKind { Light, Dark }

object ThemeKeys {
  
  val BackgroundDimmed: ThemeKey<Color> = ThemeKey("backgroundDimmed", Color.Unspecified)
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
  val backgroundError: ThemeKey<Color> = ThemeKey("backgroundError", Color.Unspecified)
  val backgroundPrimary: ThemeKey<Color> = ThemeKey("backgroundPrimary", Color.Unspecified)
  val backgroundSecondary: ThemeKey<Color> = ThemeKey("backgroundSecondary", Color.Unspecified)
  val backgroundWarning: ThemeKey<Color> = ThemeKey("backgroundWarning", Color.Unspecified)
  val border: ThemeKey<Color> = ThemeKey("border", Color.Unspecified)
  val chevronDownIcon: ThemeKey<String> = ThemeKey("chevronDownIcon")
  val completionMatchBackground: ThemeKey<Color> = ThemeKey("completionMatchBackground", Color.Unspecified)
  val completionMatchText: ThemeKey<Color> = ThemeKey("completionMatchText", Color.Unspecified)
  val dialogTabPaneBorder: ThemeKey<Color> = ThemeKey("dialogTabPaneBorder", Color.Unspecified)
  val dragAndDropBackground: ThemeKey<Color> = ThemeKey("dragAndDropBackground", Color.Unspecified)
  val editorBackground: ThemeKey<Color> = ThemeKey("editorBackground", Color.Unspecified)
  val editorCaretBackground: ThemeKey<Color> = ThemeKey("editorCaretBackground", Color.Unspecified)
  val editorCurrentLineBackgroundDefault: ThemeKey<Color> = ThemeKey("editorCurrentLineBackgroundDefault", Color.Unspecified)
  val editorCurrentLineBackgroundFocused: ThemeKey<Color> = ThemeKey("editorCurrentLineBackgroundFocused", Color.Unspecified)
  val editorSelectionBackground: ThemeKey<Color> = ThemeKey("editorSelectionBackground", Color.Unspecified)
  val editorLineNumberCurrent: ThemeKey<Color> = ThemeKey("editorLineNumberCurrent", Color.Unspecified)
  val editorLineNumberDefault: ThemeKey<Color> = ThemeKey("editorLineNumberDefault", Color.Unspecified)
  val editorTabsText: ThemeKey<Color> = ThemeKey("editorTabsText", Color.Unspecified)
  val editorWhitespaceIndicator: ThemeKey<Color> = ThemeKey("editorWhitespaceIndicator", Color.Unspecified)
  val focusOutline: ThemeKey<Color> = ThemeKey("focusOutline", Color.Unspecified)
  val ghostButtonOffTextDefault: ThemeKey<Color> = ThemeKey("ghostButtonOffTextDefault", Color.Unspecified)
  val ghostButtonOffTextDisabled: ThemeKey<Color> = ThemeKey("ghostButtonOffTextDisabled", Color.Unspecified)
  val gitDiffBackgroundAddedInactive: ThemeKey<Color> = ThemeKey("gitDiffBackgroundAddedInactive", Color.Unspecified)
  val gitDiffBackgroundDeletedInactive: ThemeKey<Color> = ThemeKey("gitDiffBackgroundDeletedInactive", Color.Unspecified)
  val gitDiffBackgroundModifiedInactive: ThemeKey<Color> = ThemeKey("gitDiffBackgroundModifiedInactive", Color.Unspecified)
  val hintTooltipDrawFrame: ThemeKey<Color> = ThemeKey("hintTooltipDrawFrame", Color.Unspecified)
  val iconBackgroundRed: ThemeKey<Color> = ThemeKey("iconBackgroundRed", Color(0xffdfe1e5))
  val iconVariable: ThemeKey<String> = ThemeKey("iconVariable")
  val inputFieldBackgroundDefault: ThemeKey<Color> = ThemeKey("inputFieldBackgroundDefault", Color.Unspecified)
  val inputFieldBorderError: ThemeKey<Color> = ThemeKey("inputFieldBorderError", Color.Unspecified)
  val inputFieldFocusBorderDefault: ThemeKey<Color> = ThemeKey("inputFieldFocusBorderDefault", Color.Unspecified)
  val listItemTextDefault: ThemeKey<Color> = ThemeKey("listItemTextDefault", Color.Unspecified)
  val listItemTextFocused: ThemeKey<Color> = ThemeKey("listItemTextFocused", Color.Unspecified)
  val listItemTextHovered: ThemeKey<Color> = ThemeKey("listItemTextHovered", Color.Unspecified)
  val listItemTextSecondary: ThemeKey<Color> = ThemeKey("listItemTextSecondary", Color.Unspecified)
  val listItemTextSelected: ThemeKey<Color> = ThemeKey("listItemTextSelected", Color.Unspecified)
  val mainToolbarBackground: ThemeKey<Color> = ThemeKey("mainToolbarBackground", Color.Unspecified)
  val parameterInfoMatchText: ThemeKey<Color> = ThemeKey("parameterInfoMatchText", Color.Unspecified)
  val popupBackground: ThemeKey<Color> = ThemeKey("popupBackground", Color.Unspecified)
  val popupBorder: ThemeKey<Color> = ThemeKey("popupBorder", Color.Unspecified)
  val popupEditorBackground: ThemeKey<Color> = ThemeKey("popupEditorBackground", Color.Unspecified)
  val problemsWidgetCheckmarkBackground: ThemeKey<Color> = ThemeKey("problemsWidgetCheckmarkBackground", Color.Unspecified)
  val problemsWidgetCheckmarkForeground: ThemeKey<Color> = ThemeKey("problemsWidgetCheckmarkForeground", Color.Unspecified)
  val renamePostlineBackground: ThemeKey<Color> = ThemeKey("renamePostlineBackground", Color.Unspecified)
  val renamePostlineBorder: ThemeKey<Color> = ThemeKey("renamePostlineBorder", Color.Unspecified)
  val renamePostlineDescriptionText: ThemeKey<Color> = ThemeKey("renamePostlineDescriptionText", Color.Unspecified)
  val renamePostlineUsagesText: ThemeKey<Color> = ThemeKey("renamePostlineUsagesText", Color.Unspecified)
  val secondaryButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("secondaryButtonBackgroundHovered", Color.Unspecified)
  val secondaryButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("secondaryButtonSeparatorDefault", Color.Unspecified)
  val secondaryButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("secondaryButtonSeparatorDisabled", Color.Unspecified)
  val secondaryButtonTextDefault: ThemeKey<Color> = ThemeKey("secondaryButtonTextDefault", Color.Unspecified)
  val secondaryButtonTextDisabled: ThemeKey<Color> = ThemeKey("secondaryButtonTextDisabled", Color.Unspecified)
  val separatorDefault: ThemeKey<Color> = ThemeKey("separatorDefault", Color.Unspecified)
  val settingsModifiedIndicator: ThemeKey<Color> = ThemeKey("settingsModifiedIndicator", Color.Unspecified)
  val smallShadow: ThemeKey<Color> = ThemeKey("smallShadow", Color.Unspecified)
  val statusBarBackground: ThemeKey<Color> = ThemeKey("statusBarBackground", Color.Unspecified)
  val stickyLinesEditorBackground: ThemeKey<Color> = ThemeKey("stickyLinesEditorBackground", Color.Unspecified)
  val surveyButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("surveyButtonBackgroundDefault", Color.Unspecified)
  val surveyButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("surveyButtonBackgroundHovered", Color.Unspecified)
  val surveyButtonBorderDefault: ThemeKey<Color> = ThemeKey("surveyButtonBorderDefault", Color.Unspecified)
  val surveyButtonBorderHovered: ThemeKey<Color> = ThemeKey("surveyButtonBorderHovered", Color.Unspecified)
  val surveyButtonFocusBorder: ThemeKey<Color> = ThemeKey("surveyButtonFocusBorder", Color.Unspecified)
  val surveyButtonFocusOutline: ThemeKey<Color> = ThemeKey("surveyButtonFocusOutline", Color.Unspecified)
  val surveyButtonTextDefault: ThemeKey<Color> = ThemeKey("surveyButtonTextDefault", Color.Unspecified)
  val surveyButtonTextHovered: ThemeKey<Color> = ThemeKey("surveyButtonTextHovered", Color.Unspecified)
  val tabPanelBackground: ThemeKey<Color> = ThemeKey("tabPanelBackground", Color.Unspecified)
  val tabPreviewTextSpec: ThemeKey<TextSpec> = ThemeKey("tabPreviewTextSpec", TextSpec())
  val tabTextSpec: ThemeKey<TextSpec> = ThemeKey("tabTextSpec", TextSpec())
  val textDangerous: ThemeKey<Color> = ThemeKey("textDangerous", Color(0xffdfe1e5))
  val textDimmed: ThemeKey<Color> = ThemeKey("textDimmed", Color(0xffdfe1e5))
  val textDisabled: ThemeKey<Color> = ThemeKey("textDisabled", Color(0xffdfe1e5))
  val textError: ThemeKey<Color> = ThemeKey("textError", Color(0xffdfe1e5))
  val textPrimary: ThemeKey<Color> = ThemeKey("textPrimary", Color(0xffdfe1e5))
  val textSecondary: ThemeKey<Color> = ThemeKey("textSecondary", Color(0xffdfe1e5))
  val textWarning: ThemeKey<Color> = ThemeKey("textWarning", Color(0xffdfe1e5))
  val themeKind: ThemeKey<ThemeKind> = ThemeKey("themeKind")
  val toolBackground: ThemeKey<Color> = ThemeKey("toolBackground", Color.Unspecified)
  val tooltipErrorBackground: ThemeKey<Color> = ThemeKey("tooltipErrorBackground", Color.Unspecified)
  val tooltipErrorBorder: ThemeKey<Color> = ThemeKey("tooltipErrorBorder", Color.Unspecified)
  val tooltipErrorText: ThemeKey<Color> = ThemeKey("tooltipErrorText", Color.Unspecified)
  val tooltipTextPrimary: ThemeKey<Color> = ThemeKey("tooltipTextPrimary", Color.Unspecified)
  val userColorBackgroundEight: ThemeKey<Color> = ThemeKey("userColorBackgroundEight", Color.Unspecified)
  val userColorBackgroundFive: ThemeKey<Color> = ThemeKey("userColorBackgroundFive", Color.Unspecified)
  val userColorBackgroundFour: ThemeKey<Color> = ThemeKey("userColorBackgroundFour", Color.Unspecified)
  val userColorBackgroundNine: ThemeKey<Color> = ThemeKey("userColorBackgroundNine", Color.Unspecified)
  val userColorBackgroundOne: ThemeKey<Color> = ThemeKey("userColorBackgroundOne", Color.Unspecified)
  val userColorBackgroundSeven: ThemeKey<Color> = ThemeKey("userColorBackgroundSeven", Color.Unspecified)
  val userColorBackgroundSix: ThemeKey<Color> = ThemeKey("userColorBackgroundSix", Color.Unspecified)
  val userColorBackgroundTen: ThemeKey<Color> = ThemeKey("userColorBackgroundTen", Color.Unspecified)
  val userColorBackgroundThree: ThemeKey<Color> = ThemeKey("userColorBackgroundThree", Color.Unspecified)
  val userColorBackgroundTwo: ThemeKey<Color> = ThemeKey("userColorBackgroundTwo", Color.Unspecified)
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
