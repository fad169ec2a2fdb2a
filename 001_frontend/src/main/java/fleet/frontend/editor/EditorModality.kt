package fleet.frontend.editor

/** Where over an editor a modal entity shows (see EditorLayoutEntity.registerModalEntity). */
enum class EditorModalityPlace {
  Header,
}
