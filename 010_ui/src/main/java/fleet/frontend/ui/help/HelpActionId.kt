/*
 * Gives each Help menu action an ActionId built from its string; helpActions reports the ids of
 * all the entries.
 */
package fleet.frontend.ui.help

import noria.model.ActionId

/** The actions of the Help menu. */
enum class HelpActionId(idString: String) {
  ShowDocumentation("help/show-documentation"),
  ShowKeymapPDF("help/show-keymap-pdf"),
  TriggerProfiling("help/trigger-profiling"),
  ProfileStartup("help/profile-startup"),
  DiagSnapshots("help/diagnostic-snapshots"),
  CaptureMemSnapshot("help/capture-memory-snapshot"),
  ContactSupport("help/contact-support"),
  SendFeedback("help/send-feedback"),
  ReportIssue("help/report-issue");

  /**
   * Each entry builds its ActionId once, when the enum is initialised, from its constructor
   * string.
   */
  val id: ActionId = ActionId(idString)
}
