/*
 * Declares a dialog entity holding a message and a suggestEnablingSmartMode flag.
 */
package fleet.frontend.smartMode

import fleet.frontend.layout.DialogEntity

interface SmartModeActionUnavailableDialog : DialogEntity {
  var message : String

  var suggestEnablingSmartMode : Boolean
}
