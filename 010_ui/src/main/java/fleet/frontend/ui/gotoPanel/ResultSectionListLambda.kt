package fleet.frontend.ui.gotoPanel

import noria.StateCell
import noria.readNonReactive
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel

// Requests one more page once the list holds at least 100 items and no search is running.
internal class ResultSectionListLambda(private val searching: StateCell<Boolean>,
                                       private val pagesState: StateCell<Int>) : Function2<ListModel<Any?>, ListActions<Any?>, Unit> {
    override fun invoke(listModel: ListModel<Any?>, actions: ListActions<Any?>) {
        // Below 100 items, or while searching is true, pagesState is left unchanged. Each call
        // that meets both conditions adds one page.
        if (listModel.size >= 100 && !(readNonReactive(searching) as Boolean)) {
            pagesState.update(ResultSectionPageIncrement)
        }
    }
}
