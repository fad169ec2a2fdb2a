/*
 * Specialises the chooser popup entity to String items, adding no members.
 */
package fleet.frontend.code.extract

interface StringChooserPopupEntity : ChooserPopupEntity<String>
