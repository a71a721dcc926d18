package com.bravovik.remotefortcl.root.fake

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bravovik.remotefortcl.R

class FakeRootActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the content draw behind the system bars. With a transparent navigation bar, the
        // layout must handle the insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = Color.TRANSPARENT
        // The contrast scrim is turned off only on API 29 (Q) and above, as WindowBarUtils does for a
        // transparent bar. On older versions only the transparent color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        // Inflated with no parent and not attached, so the root's own layout params are not
        // resolved against a container.
        val view: View = layoutInflater.inflate(R.layout.activity_fake_root, null, false)
        // The layout is only shown when all of its required children are present
        val missingId = when {
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView) == null -> R.id.recyclerView
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_tv) == null -> R.id.title_tv
            else -> {
                setContentView(view as ConstraintLayout)
                return
            }
        }
        // A missing child fails here with its resource name rather than as a null view later.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
