/*
 * Abstract custom credential option whose constructor passes three nulls and false to its
 * superclass.
 */
package credentials;

import androidx.credentials.GetCustomCredentialOption;

public abstract class CredentialOptionBase extends GetCustomCredentialOption {
    protected CredentialOptionBase() {
        super(null, null, null, false);
    }
}
