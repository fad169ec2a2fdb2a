package fleet.frontend.navigation

/** Whether a view type is offered in the UI's lists of views; hidden view types are opened only by code. */
enum class ViewVisibility { Visible, Hidden }
