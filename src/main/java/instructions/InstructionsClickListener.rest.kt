// The branch of InstructionsClickListener.kt whose dependencies are not in the build yet
// (app.direction.Direction, InstructionsActivityNew.onDirectionSelected); this file stays out of the
// build (see README.md) until they are.
package instructions

import app.direction.Direction

        when (mode) {
            else -> {
                val direction = view.tag as String
                // A non-numeric tag throws NumberFormatException.
                activity.onDirectionSelected(Direction[direction.toInt()])
            }
        }
