/*
 * Registers the language id and file type validators under their rule ids, then the
 * FileTypesReports event group on the main FUS API.
 */
@file:JvmName("FileTypesReportsKt")

package fleet.frontend.editor.scratch

import fleet.common.fus.customValidation
import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerFileTypesReporting() {
  customValidation(LanguageIdValidator.RULE_ID, ::LanguageIdValidator)
  customValidation(FileTypesValidator.RULE_ID, ::FileTypesValidator)
  eventLogGroup(FileTypesReports::EventGroup, FusApiKind.Main)
}
