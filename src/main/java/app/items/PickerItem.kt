package app.items

/**
 * One row of the single-choice list dialog: the title it shows and the code its pick hands on (a
 * language's code, or "" for the automatic choice).
 */
class PickerItem(val code: String?, val title: String)
