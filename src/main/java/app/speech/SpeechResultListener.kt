/*
 * Turns speech recognizer callbacks into calls on the RefHolder and its controller. Partial
 * results are compared with the last partial kept in the ValueHolder, so each call passes on only
 * the text added since. Final results count only while the callbacks' phase is LISTENING; they
 * push the text and then report a null result. Errors are reported as an Exception, and sound
 * level changes are run on the main thread in the callbacks' scope.
 */
package app.speech

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import app.recognition.RefHolder
import app.state.ValueHolder
import voicestate.RecognitionPhase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpeechResultListener(
  private val speechService : RefHolder,
  private val lastPartial : ValueHolder
) : RecognitionListener {

  override fun onBeginningOfSpeech() {}

  override fun onEndOfSpeech() {}

  override fun onPartialResults(partialResults : Bundle) {
    val matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: return
    if (matches.isEmpty()) return
    val latest = matches[0]
    // A repeated partial is dropped, so updateText is not called twice with the same text.
    if (latest == lastPartial.value as String?) {
      return
    }

    // Example: last "turn on", latest "turn on the tv" gives new text "the tv" and full text "turn
    // on ".
    val onlyNewText = latest.replace(lastPartial.value as String, "").trim()
    val fullText = latest.substringBefore(onlyNewText, latest)
    speechService.updateText(fullText, onlyNewText)
    lastPartial.value = latest
  }

  override fun onError(error : Int) {
    if (speechService != null) {
      println("Voice recognition failed!!! ERROR: $error")
      speechService.getController().callbacks?.reportResult(Exception("ERROR: Error number $error"))
    }
  }

  override fun onReadyForSpeech(params : Bundle) {}

  override fun onResults(results : Bundle) {
    val matches =
      results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
    val text = matches?.get(0)
    val speechController = speechService.getController()
    val callbacks = speechController.callbacks
    val listeningState = callbacks?.phase
    // Results that arrive in any other phase are ignored, and no result is reported.
    if (listeningState === RecognitionPhase.LISTENING) {
      if (text != null) {
        speechService.updateText(text, "")
      }
      speechController.callbacks?.reportResult(null)
    }
  }

  override fun onRmsChanged(rmsdB : Float) {
    val speechController = speechService.getController()
    val callbacks = speechController.callbacks ?: return
    // With no callbacks or no scope, the level change is dropped.
    val scope = callbacks.getScope() ?: return
    scope.launch(Dispatchers.Main) {
      speechController.onRmsChanged(rmsdB)
    }
  }

  override fun onBufferReceived(buffer : ByteArray) {}

  override fun onEvent(eventType : Int, params : Bundle) {}
}
