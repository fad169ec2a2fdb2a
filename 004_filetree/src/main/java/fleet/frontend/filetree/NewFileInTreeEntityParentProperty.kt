package fleet.frontend.filetree

// Mutable reference to the parent directory of a new file entity in the tree.
internal val NewFileInTreeEntityParentProperty = NewFileInTreeEntity::parent
