package com.bravovik.remotefortcl.form

import android.os.Bundle
import app.base.BaseActivity
import app.listeners.setEnabledWithAlpha
import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.databinding.ActivityFormBinding
import dialog.DialogTextWatcher

/**
 * The contact form of the settings' "contact us" and of remote select: three fields, and a submit
 * button that becomes usable once all three are filled (DialogTextWatcher kind 4). Submitting
 * fades the form out and the thank-you line in (CallbackDispatcher case 28, TaskRunner2 kind 18).
 */
class FormActivity : BaseActivity() {

    lateinit var binding: ActivityFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Empty fields: the button starts as the watcher leaves it for blank input.
        binding.submitBtn.setEnabledWithAlpha(true)
        val watcher = DialogTextWatcher(this, 4)
        binding.firstFieldET.addTextChangedListener(watcher)
        binding.secondFieldET.addTextChangedListener(watcher)
        binding.thirdFieldET.addTextChangedListener(watcher)
        val submit = CallbackDispatcher(this, 28)
        binding.submitBtn.setOnClickListener { submit(it) }
    }
}
