/*
 * Defines the fixed set of settings groups: top-level groups, subgroups that each hold their
 * parent top-level group, and one hidden group. The two lists at the end are built from these same
 * values. A group added here shows up in the settings order only once it is also added to
 * withoutOthersOrdered.
 */
package fleet.frontend.settings

/** The groups of the settings UI, in the order the UI lists them. */
object SettingsGroups {
  /** Settings in this group are registered but not shown. */
  val HIDE_FROM_UI: SettingsGroup = SettingsGroup.Hidden

  val global: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("General")

  /**
   * Kept private: it is reached only through its three subgroups, which hold it as their parent,
   * and through the ordered lists below.
   */
  private val application = SettingsGroup.TopLevelGroup("Appearance")
  val applicationAppearance: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Theme and Appearance", application)
  val applicationWindow: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Window", application)
  val applicationStatusBar: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Status Bar", application)

  /**
   * Private like application. The label "Appearance" is used twice, once for the top-level group
   * and once for this group's subgroup; the two are told apart by parent and type, not by label.
   */
  private val editor = SettingsGroup.TopLevelGroup("Editor")
  val editorAppearance: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Appearance", editor)
  val editorFont: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Font", editor)
  val editorCaret: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Caret", editor)
  val editorTabs: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Tabs", editor)
  val editorCode: SettingsGroup.Subgroup = SettingsGroup.Subgroup("Code", editor)
  val editorNewFile: SettingsGroup.Subgroup = SettingsGroup.Subgroup("New File", editor)

  val files: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Files")
  val features: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Features")
  val runAndDebug: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Run and Debug")
  val git: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Git")
  val collaboration: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Collaboration")
  /**
   * Unlike the other groups, these two are named in upper case, but they are built and ordered the
   * same way.
   */
  val TOOLCHAINS: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Toolchains")
  val SOLUTION_PROPERTIES: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Solution Properties")
  val dataSharing: SettingsGroup.TopLevelGroup = SettingsGroup.TopLevelGroup("Data Sharing")

  /** The shown groups, in order; groups not listed here come after them. */
  val withoutOthersOrdered: List<SettingsGroup> = listOf(
    global, application, applicationAppearance, applicationWindow, applicationStatusBar,
    editor, editorAppearance, editorFont, editorCaret, editorTabs, editorCode, editorNewFile,
    files, features, runAndDebug, git, collaboration, TOOLCHAINS, SOLUTION_PROPERTIES, dataSharing,
  )

  /**
   * The hidden group is appended last, so all holds 21 groups: the 20 ordered ones, then
   * HIDE_FROM_UI.
   */
  val all: List<SettingsGroup> = withoutOthersOrdered + HIDE_FROM_UI
}
