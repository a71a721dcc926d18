package id

import androidx.lifecycle.ViewModel

/** The wake-on-LAN guide's view model; the screen keeps its state itself. */
class WakeOnLanViewModel : ViewModel()
