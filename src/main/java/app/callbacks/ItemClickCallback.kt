package app.callbacks

import app.galralor.SingleChoiceListView
import app.items.PickerItem

/** What a pick in the single-choice list dialog runs: the dialog and the row's item. */
typealias ItemClickCallback = (SingleChoiceListView, PickerItem) -> Any?
