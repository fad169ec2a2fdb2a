// Stand-in for the host's tree state under the tree component's package (the same class as noria.model.components).
package noria.ui.components.tree

typealias TreeState = noria.model.components.TreeState
