/*
 * Builds the quick-fix popup body in a Noria context. It wraps the main-part, footer and
 * applying-fix builders as Runtime closures, each listed with the values it captures. It then
 * derives two confirmation cells in a chain: the first from altEnterState.fixConfirmed, the second
 * from the value read back from the first. Everything is handed to PopupContent under a modifier
 * that limits the popup width. Once the first step reads true, the modifier also carries an input
 * handler for the confirmed fix.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import fleet.compose.foundation.input.inputHandler
import fleet.compose.theme.components.CompoundProgressIndicator
import fleet.compose.theme.produceCell

import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.withModifier

/**
 * Holds the alt-enter state, both speed-search flags, the cell with the fix under the cursor and
 * the popup width cell. A progress indicator arrives with each call to invoke.
 */
internal class QuickFixPopupBuilder(private val altEnterState: AltEnterEntity,
                                    private val enableSpeedSearch: Boolean,
                                    private val withSpeedSearch: Boolean,
                                    private val cursorFix: StateCell<DaemonFix>,
                                    private val widthState: StateCell<Dp>) : Function2<NoriaContext, CompoundProgressIndicator, Unit> {
  override fun invoke(noriaContext: NoriaContext, progressIndicator: CompoundProgressIndicator) {
    // The progress indicator exists only per call, so this closure is created inside invoke and
    // lists the indicator among its captured values.
    val mainPartBuilder = Runtime.closure(arrayOf<Any?>(altEnterState, progressIndicator, enableSpeedSearch, withSpeedSearch, cursorFix),
                                          MainPartBuilder(altEnterState, progressIndicator, enableSpeedSearch, withSpeedSearch, cursorFix))
    // FooterBuilder captures nothing, hence the empty value array.
    val footerBuilder = Runtime.closure(arrayOf<Any?>(), FooterBuilder)

    // Each produceCell call sits in its own enterScope and exitScope pair, and its cell is read
    // only after that scope closes.
    Runtime.enterScope(noriaContext, 111)
    // fixConfirmed goes both into the value array and as the next argument;
    // FixConfirmedFirstStepState computes the cell from the alt-enter state.
    val fixConfirmedFirstStepState = noriaContext.produceCell(
      arrayOf<Any?>(altEnterState.fixConfirmed), altEnterState.fixConfirmed,
      block = FixConfirmedFirstStepState(altEnterState)
    )
    Runtime.exitScope(noriaContext)
    // This boolean chooses the modifier below and is the only input of the second cell.
    val fixConfirmedFirstStep = noriaContext.read(fixConfirmedFirstStepState)

    Runtime.enterScope(noriaContext, 112)
    // Chained to the first step: its input is the boolean just read, not altEnterState itself.
    val fixConfirmedSecondStepState = noriaContext.produceCell(
      arrayOf<Any?>(fixConfirmedFirstStep), fixConfirmedFirstStep,
      block = FixConfirmedSecondStepState(fixConfirmedFirstStep)
    )
    Runtime.exitScope(noriaContext)
    // PopupContent gets this as a plain value, while ApplyingFixBuilder is handed the cell itself.
    val fixConfirmedSecondStep = noriaContext.read(fixConfirmedSecondStepState)
    val applyingFixBuilder = Runtime.closure(arrayOf<Any?>(fixConfirmedSecondStepState), ApplyingFixBuilder(fixConfirmedSecondStepState))
    val applyingFixTextBuilder = Runtime.closure(arrayOf<Any?>(), ApplyingFixTextBuilder)

    Runtime.enterScope(noriaContext, 119)
    // While the first step is false, no confirmed-fix input handler is attached; in both branches
    // the width is then clamped between popupMinWidth and popupMaxWidth.
    val modifier = (if (fixConfirmedFirstStep) {
                      Modifier.inputHandler(Runtime.closure(arrayOf<Any?>(altEnterState), ConfirmedFixInputHandler(altEnterState)))
                    }
                    else {
                      Modifier
                    }).widthIn(min = popupMinWidth, max = popupMaxWidth)
    // The value array repeats every argument given to PopupContent: the four builders, the width
    // cell and both step values.
    noriaContext.withModifier(modifier,
                              Runtime.closure(arrayOf<Any?>(mainPartBuilder,
                                                            footerBuilder,
                                                            applyingFixBuilder,
                                                            applyingFixTextBuilder,
                                                            widthState,
                                                            fixConfirmedFirstStep,
                                                            fixConfirmedSecondStep),
                                              PopupContent(mainPartBuilder,
                                                           footerBuilder,
                                                           applyingFixBuilder,
                                                           applyingFixTextBuilder,
                                                           widthState,
                                                           fixConfirmedFirstStep,
                                                           fixConfirmedSecondStep)))
    // Closes the scope opened before the modifier, after the popup content has been built.
    Runtime.exitScope(noriaContext)
  }

}
