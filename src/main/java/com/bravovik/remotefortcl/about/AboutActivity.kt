/*
 * Shows an about screen whose view flipper toggles between two children with 600 ms fades, fills
 * its title and message from an optional serialized extra, and slides out on back.
 */
package com.bravovik.remotefortcl.about

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation

import androidx.appcompat.app.AppCompatActivity

import com.bravovik.remotefortcl.R

import com.bravovik.remotefortcl.databinding.ActivityAboutBinding as AboutBinding
import xa.AboutData

class AboutActivity : AppCompatActivity() {

    lateinit var binding: AboutBinding

    /**
     * super runs first so the back press finishes the activity, and the transition set afterwards
     * replaces the default exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.freeze,
            R.anim.slide_out_left
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutBinding.inflate(layoutInflater)
        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 600 }
        val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 600 }
        binding.flipper.outAnimation = fadeOut
        binding.flipper.inAnimation = fadeIn


        binding.appName.text = "9276.0v"
        setContentView(binding.root)

        // set the bundle details, if exist
        val aboutData = intent.getSerializableExtra("about_activity_bundle") as? AboutData
        // as? gives null both when the extra is missing and when it holds another type, so either
        // case takes the else branch.
        if (aboutData != null) {
            binding.contentTitle.text = aboutData.title
            binding.content.setText(aboutData.content)
        } else {
            // no bundle: use the normal message height
            binding.content.layoutParams.height =
                resources.getDimension(R.dimen.normal_about_message).toInt()
        }
    }

    fun onSendClick(view: View) {
        // Any child index other than 0 goes back to 0, and the fades set in onCreate play on each
        // switch.
        binding.flipper.displayedChild =
            if (binding.flipper.displayedChild == 0) 1 else 0
    }
}
