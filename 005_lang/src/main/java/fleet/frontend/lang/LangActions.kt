/*
 * Registers the language actions with the action system in a single actions call. Each entry pairs
 * an id from LangActionId with the name shown for the action and the object buildAction takes its
 * behavior from, so the ids live in one enum and this list only wires names and behaviors to them.
 */
package fleet.frontend.lang

import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import noria.model.buildAction

/**
 * Registers the language-aware editing actions of this package: line breaks, indenting, word and
 * structural moves, selection growth, brace moves and Join Lines.
 */
fun ContributionScope.langActions() {
  // The entries follow the enum's order and cover every LangActionId but ShowAst. The first five,
  // from Move Cursors to Line End to Split Line, take LangActions20 to LangActions24; the others
  // take an object named after their action, such as TabAction for Tab or JoinLinesActionBuilder
  // for Join Lines. A new action needs both an enum entry and a line here, since the enum alone
  // registers nothing.
  actions(
    buildAction(LangActionId.MoveToLineEnd.id, "Move Cursors to Line End", LangActions20),
    buildAction(LangActionId.BreakLine.id, "Break Line", LangActions21),
    buildAction(LangActionId.NewLine.id, "New Line", LangActions22),
    buildAction(LangActionId.NewLineAbove.id, "New Line Above", LangActions23),
    buildAction(LangActionId.SplitLine.id, "Split Line", LangActions24),
    buildAction(LangActionId.Tab.id, "Tab", TabAction),
    buildAction(LangActionId.EmacsTab.id, "Emacs Tab", EmacsTabAction),
    buildAction(LangActionId.RemoveTab.id, "Remove Tab", RemoveTabAction),
    buildAction(LangActionId.DeleteWord.id, "Delete Word", DeleteWordAction),
    buildAction(LangActionId.DeleteWordBackward.id, "Delete Word Backward", DeleteWordBackwardAction),
    buildAction(LangActionId.DeleteWordForward.id, "Delete Word Forward", DeleteWordForwardAction),
    buildAction(LangActionId.ExpandSelection.id, "Expand Selection", ExpandSelectionAction),
    buildAction(LangActionId.ShrinkSelection.id, "Shrink Selection", ShrinkSelectionAction),
    buildAction(LangActionId.JoinLines.id, "Join Lines", JoinLinesActionBuilder),
    buildAction(LangActionId.MoveCursorsStructurallyUp.id, "Move Cursors Structurally Up", MoveCursorsUpAction),
    buildAction(LangActionId.MoveCursorsStructurallyDown.id, "Move Cursors Structurally Down", MoveCursorsDownAction),
    buildAction(LangActionId.MoveCursorsStructurallyForward.id, "Move Cursors Structurally Forward", StructuralForwardAction),
    buildAction(LangActionId.MoveCursorsStructurallyBackward.id, "Move Cursors Structurally Backward", StructuralBackwardAction),
    buildAction(LangActionId.MoveToMatchingBrace.id, "Move Cursor to Matching Brace", MoveToMatchingBraceAction),
    buildAction(LangActionId.MoveToNextSymbol.id, "Move Cursor to the Next Symbol", MoveToNextSymbolAction),
    buildAction(LangActionId.MoveToPreviousSymbol.id, "Move Cursor to the Previous Symbol", MoveToPreviousSymbolAction),
    buildAction(LangActionId.MoveToNextWord.id, "Move Cursors to Next Word", MoveToNextWordActionBuilder),
    buildAction(LangActionId.MoveToPrevWord.id, "Move Cursors to Previous Word", MoveToPrevWordActionBuilder),
    buildAction(LangActionId.SelectToNextWord.id, "Move Cursors to Next Word with Selection", SelectToNextWordActionBuilder),
    buildAction(LangActionId.SelectToPrevWord.id, "Move Cursors to Previous Word with Selection", SelectToPrevWordActionBuilder),
    buildAction(LangActionId.SelectWord.id, "Select Word", SelectWordActionBuilder),
  )
}
