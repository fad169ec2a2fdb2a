package fleet.frontend.survey

import fleet.frontend.layout.DialogEntity

/**
 * The survey popup shown as a dialog; [callback] gets the chosen score (1..10), or null when the
 * popup is closed without one.
 */
interface NPSSurveyPopupEntity : DialogEntity {
  var callback: (Int?) -> Unit
}
