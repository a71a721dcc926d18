package ads2

import app.picker.CastSelectionFragment
import category.AppCategory
import com.bravovik.remotefortcl.R
import container.AdHost
import app.pelratro.PelraTroFragment
import remote.ui.OnlineRemoteFragment
import actions.TouchPadFragment

// The branch of showFragmentFor whose screen is not built yet (the external TV).

        AppCategory.EXTERNAL_TV -> {
            val curr_frag = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
            val isCorrectFragment =
                PelraTroFragment::class.java == curr_frag?.javaClass
            if (!isCorrectFragment) {
                canReplaceFragment = false
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                transaction.setCustomAnimations(
                    R.anim.fragment_switch_fade_in,
                    R.anim.fragment_switch_fade_out
                )
                transaction.replace(
                    R.id.fragmentContainerView,
                    PelraTroFragment::class.java,
                    null,
                    "curr_frag"
                )
                transaction.commit()
            }
        }
