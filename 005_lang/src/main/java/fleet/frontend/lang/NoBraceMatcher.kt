/*
 * Implements BraceMatcher for AST with an empty body that overrides nothing.
 */
package fleet.frontend.lang

import noria.model.components.editor.BraceMatcher
import fleet.ast.AST

object NoBraceMatcher : BraceMatcher<AST<*>> {}
