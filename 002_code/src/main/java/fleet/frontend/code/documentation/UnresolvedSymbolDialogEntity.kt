package fleet.frontend.code.documentation

import fleet.frontend.layout.DialogEntity

/**
 * The dialog that says a documentation link ([uri], shown as [label]) leads to no known symbol.
 */
interface UnresolvedSymbolDialogEntity : DialogEntity {
  var uri: String
  var label: String
}
