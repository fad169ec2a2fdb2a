/*
 * Names the icons the frontend asks the theme for. Each is a ThemeKey whose id is "icon." followed
 * by the property name, and the nested objects add a lower-case group segment such as
 * "icon.testRunner.". Two properties whose names differ only in case, like Error and error, are
 * separate keys with separate ids. The ProtocolIcon extension at the end builds keys at run time
 * from an id under its own "icon.protocol." prefix.
 */
package fleet.frontend.icons

import fleet.api.codeinsight.ProtocolIcon
import noria.model.ThemeKey

/** The theme keys of the icons the frontend shows; a theme maps each to an icon. */
object IconKeys {
  /** The gutter icons of breakpoints. */
  object Breakpoints {
    /**
     * Ids in this object take the "icon.breakpoints." segment. Renaming a property does not change
     * its id, so the string and any theme entry must be changed together.
     */
    val breakpointInactive: ThemeKey<String> = ThemeKey("icon.breakpoints.breakpointInactive")
    val exceptionBreakpoint: ThemeKey<String> = ThemeKey("icon.breakpoints.exceptionBreakpoint")
    val exceptionBreakpointInactive: ThemeKey<String> = ThemeKey("icon.breakpoints.exceptionBreakpointInactive")
  }
  /**
   * Capitalised keys such as Checkmark and Delete sit beside lower-case ones, and each id keeps
   * its property's case exactly.
   */
  val Checkmark: ThemeKey<String> = ThemeKey("icon.Checkmark")
  val Delete: ThemeKey<String> = ThemeKey("icon.Delete")
  /**
   * On the JVM, Error and error would both compile to a getter named getError and clash. Renaming
   * this getter to getErrorKey lets both properties exist, while Kotlin callers still write
   * IconKeys.Error.
   */
  @get:JvmName("getErrorKey")
  val Error: ThemeKey<String> = ThemeKey("icon.Error")
  /**
   * This avoids the same clash with info, so the getter becomes getInfoKey.
   */
  @get:JvmName("getInfoKey")
  val Info: ThemeKey<String> = ThemeKey("icon.Info")
  /**
   * This avoids the same clash with keyboard.
   */
  @get:JvmName("getKeyboardKey")
  val Keyboard: ThemeKey<String> = ThemeKey("icon.Keyboard")
  val NotificationWarning: ThemeKey<String> = ThemeKey("icon.NotificationWarning")
  /**
   * This avoids the same clash with notificationsMute. NotificationWarning above has no lower-case
   * twin, so it keeps its default getter.
   */
  @get:JvmName("getNotificationsMuteKey")
  val NotificationsMute: ThemeKey<String> = ThemeKey("icon.NotificationsMute")
  val Plugin: ThemeKey<String> = ThemeKey("icon.Plugin")
  /**
   * This avoids the same clash with progress.
   */
  @get:JvmName("getProgressKey")
  val Progress: ThemeKey<String> = ThemeKey("icon.Progress")
  val ReadOnly: ThemeKey<String> = ThemeKey("icon.ReadOnly")
  /**
   * This avoids the same clash with settings. Any new property whose name differs from another
   * only in the case of its first letter needs a JvmName like these.
   */
  @get:JvmName("getSettingsKey")
  val Settings: ThemeKey<String> = ThemeKey("icon.Settings")
  val SplitDown: ThemeKey<String> = ThemeKey("icon.SplitDown")
  val SplitRight: ThemeKey<String> = ThemeKey("icon.SplitRight")
  /**
   * From here on, the keys have lower-case names. Each of error, info, keyboard,
   * notificationsMute, progress and settings below is a separate key from its capitalised twin
   * above.
   */
  val arrowDown: ThemeKey<String> = ThemeKey("icon.arrowDown")
  val arrowUp: ThemeKey<String> = ThemeKey("icon.arrowUp")
  val build: ThemeKey<String> = ThemeKey("icon.build")
  val caseSensitive: ThemeKey<String> = ThemeKey("icon.caseSensitive")
  val chevronDown: ThemeKey<String> = ThemeKey("icon.chevronDown")
  val chevronRight: ThemeKey<String> = ThemeKey("icon.chevronRight")
  val close: ThemeKey<String> = ThemeKey("icon.close")
  val configure: ThemeKey<String> = ThemeKey("icon.configure")
  val debugger: ThemeKey<String> = ThemeKey("icon.debugger")
  val debuggerGutter: ThemeKey<String> = ThemeKey("icon.debuggerGutter")
  val edit: ThemeKey<String> = ThemeKey("icon.edit")
  val error: ThemeKey<String> = ThemeKey("icon.error")
  val folder: ThemeKey<String> = ThemeKey("icon.folder")
  val info: ThemeKey<String> = ThemeKey("icon.info")
  val keyboard: ThemeKey<String> = ThemeKey("icon.keyboard")
  val menu: ThemeKey<String> = ThemeKey("icon.menu")
  val moreHorizontal: ThemeKey<String> = ThemeKey("icon.moreHorizontal")
  val noProblemsFound: ThemeKey<String> = ThemeKey("icon.noProblemsFound")
  val nodeError: ThemeKey<String> = ThemeKey("icon.nodeError")
  val notifications: ThemeKey<String> = ThemeKey("icon.notifications")
  val notificationsMute: ThemeKey<String> = ThemeKey("icon.notificationsMute")
  val openInTab: ThemeKey<String> = ThemeKey("icon.openInTab")
  val panelBottomClosed: ThemeKey<String> = ThemeKey("icon.panelBottomClosed")
  val panelBottomOpen: ThemeKey<String> = ThemeKey("icon.panelBottomOpen")
  val panelLeftClosed: ThemeKey<String> = ThemeKey("icon.panelLeftClosed")
  val panelLeftOpen: ThemeKey<String> = ThemeKey("icon.panelLeftOpen")
  val panelRightClosed: ThemeKey<String> = ThemeKey("icon.panelRightClosed")
  val panelRightOpen: ThemeKey<String> = ThemeKey("icon.panelRightOpen")
  val pause: ThemeKey<String> = ThemeKey("icon.pause")
  val previewBottomClosed: ThemeKey<String> = ThemeKey("icon.previewBottomClosed")
  val previewBottomOpen: ThemeKey<String> = ThemeKey("icon.previewBottomOpen")
  val previewRightClosed: ThemeKey<String> = ThemeKey("icon.previewRightClosed")
  val previewRightOpen: ThemeKey<String> = ThemeKey("icon.previewRightOpen")
  val progress: ThemeKey<String> = ThemeKey("icon.progress")
  val regex: ThemeKey<String> = ThemeKey("icon.regex")
  val reload: ThemeKey<String> = ThemeKey("icon.reload")
  val rerun: ThemeKey<String> = ThemeKey("icon.rerun")
  val reset: ThemeKey<String> = ThemeKey("icon.reset")
  val restart: ThemeKey<String> = ThemeKey("icon.restart")
  val resume: ThemeKey<String> = ThemeKey("icon.resume")
  val run: ThemeKey<String> = ThemeKey("icon.run")
  val runGutter: ThemeKey<String> = ThemeKey("icon.runGutter")
  val search: ThemeKey<String> = ThemeKey("icon.search")
  val settings: ThemeKey<String> = ThemeKey("icon.settings")
  val smartMode: ThemeKey<String> = ThemeKey("icon.smartMode")
  val stepOver: ThemeKey<String> = ThemeKey("icon.stepOver")
  val stop: ThemeKey<String> = ThemeKey("icon.stop")
  val success: ThemeKey<String> = ThemeKey("icon.success")
  val terminal: ThemeKey<String> = ThemeKey("icon.terminal")
  val tools: ThemeKey<String> = ThemeKey("icon.tools")
  val userAdd: ThemeKey<String> = ThemeKey("icon.userAdd")
  val warning: ThemeKey<String> = ThemeKey("icon.warning")
  val warningOutline: ThemeKey<String> = ThemeKey("icon.warningOutline")
  val words: ThemeKey<String> = ThemeKey("icon.words")

  /**
   * The nested objects give a dotted path in Kotlin, such as IconKeys.Ai.assistant, and a matching
   * "icon.ai." segment in the id.
   */
  object Ai {
    val assistant: ThemeKey<String> = ThemeKey("icon.ai.assistant")
  }

  /**
   * CSharp and ImageLarge keep their capitals after the segment, and their ids do too.
   */
  object FileTypes {
    val CSharp: ThemeKey<String> = ThemeKey("icon.fileTypes.CSharp")
    val ImageLarge: ThemeKey<String> = ThemeKey("icon.fileTypes.ImageLarge")
    val text: ThemeKey<String> = ThemeKey("icon.fileTypes.text")
  }

  object Process {
    val onBreakpoint: ThemeKey<String> = ThemeKey("icon.process.onBreakpoint")
    val processError: ThemeKey<String> = ThemeKey("icon.process.processError")
    val processRunning: ThemeKey<String> = ThemeKey("icon.process.processRunning")
  }

  object TestRunner {
    val testCancelled: ThemeKey<String> = ThemeKey("icon.testRunner.testCancelled")
    val testError: ThemeKey<String> = ThemeKey("icon.testRunner.testError")
    val testIgnored: ThemeKey<String> = ThemeKey("icon.testRunner.testIgnored")
    val testNotRun: ThemeKey<String> = ThemeKey("icon.testRunner.testNotRun")
    val testPassed: ThemeKey<String> = ThemeKey("icon.testRunner.testPassed")
  }
}

/** The icon that the workspace names by [ProtocolIcon] id; null for no icon. */
fun ProtocolIcon?.icon(): ThemeKey<String>? = this?.let { ThemeKey("icon.protocol.${it.id}") }
