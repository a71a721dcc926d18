// Stand-in for the consent SDK's form error (see UserMessagingPlatform): consent updates never fail, so none is ever made.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
