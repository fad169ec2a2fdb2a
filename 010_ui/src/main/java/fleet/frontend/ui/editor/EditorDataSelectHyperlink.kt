/*
 * Delegates to a lambda, so each call returns selectHyperlink()'s current result.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.selectHyperlink
import fleet.util.EnumSet

import noria.model.components.editor.HoverableKind

private object EditorDataSelectHyperlink : Function0<EnumSet<HoverableKind>> by { selectHyperlink() }
