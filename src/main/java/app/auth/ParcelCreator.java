/*
 * Rebuilds Google sign-in objects from a Parcel, with kind choosing the type: 0 gives
 * GoogleSignInAccount, 1 GoogleSignInOptions, anything else SignInAccount. Each branch gets the
 * object's end position from AppContext.validateHeader, reads tagged fields until the parcel
 * position reaches it, dispatching on each field's id, and calls AppContext.ensureAtEnd before
 * constructing the result. Fields may come in any order, a repeated id overwrites the earlier
 * value, unknown ids are skipped and an absent field keeps its default. newArray uses the same
 * kind so arrays match the created type.
 */
package app.auth;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.AppContext;

import app.holder.SignInExtension;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both createFromParcel and newArray; every value other than 0 and 1
     * falls to the SignInAccount branch.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0: {
                // The returned end is the parcel offset where this object's fields stop, and the
                // loop below reads until it gets there.
                int end = AppContext.validateHeader(parcel);
                // Absent fields keep these defaults: 0 for the version code and expiry, null for
                // every string, the URI and the scope list.
                long expirationTime = 0;
                int versionCode = 0;
                String id = null;
                String idToken = null;
                String email = null;
                String displayName = null;
                Uri photoUrl = null;
                String serverAuthCode = null;
                String obfuscatedIdentifier = null;
                ArrayList grantedScopes = null;
                String givenName = null;
                String familyName = null;
                while (parcel.dataPosition() < end) {
                    // Each field begins with a header int, and the whole header is handed on to
                    // the reader for that field.
                    int readInt = parcel.readInt();
                    // Casting to char keeps the low 16 bits as the field id, so a header of
                    // 0x00050002 selects id 2.
                    switch ((char) readInt) {
                        case 1:
                            versionCode = AppContext.readIntField(readInt, parcel);
                            continue;
                        case 2:
                            id = AppContext.readString(readInt, parcel);
                            continue;
                        case 3:
                            idToken = AppContext.readString(readInt, parcel);
                            continue;
                        case 4:
                            email = AppContext.readString(readInt, parcel);
                            continue;
                        case 5:
                            displayName = AppContext.readString(readInt, parcel);
                            continue;
                        case 6:
                            photoUrl = (Uri) AppContext.readParcelable(parcel, readInt, Uri.CREATOR);
                            continue;
                        case 7:
                            serverAuthCode = AppContext.readString(readInt, parcel);
                            continue;
                        // These char literals stand for ids 8, 9, 10 and 12, here and in the later
                        // switches.
                        case '\b':
                            expirationTime = AppContext.readLongField(readInt, parcel);
                            continue;
                        case '\t':
                            obfuscatedIdentifier = AppContext.readString(readInt, parcel);
                            continue;
                        case '\n':
                            grantedScopes = AppContext.readTypedList(parcel, readInt, Scope.CREATOR);
                            continue;
                        case 11:
                            givenName = AppContext.readString(readInt, parcel);
                            continue;
                        case '\f':
                            familyName = AppContext.readString(readInt, parcel);
                            continue;
                        // Unrecognised ids are skipped instead of rejected, so extra fields do not
                        // stop the read.
                        default:
                            AppContext.skipField(readInt, parcel);
                            break;
                    }
                }
                // Checked after the loop, once the position has reached or passed end.
                AppContext.ensureAtEnd(end, parcel);
                return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedIdentifier, grantedScopes, givenName, familyName);
            }
            case 1: {
                int end = AppContext.validateHeader(parcel);
                ArrayList scopes = null;
                Account account = null;
                // Absent flags stay false, the version code stays 0 and the other references stay
                // null.
                boolean idTokenRequested = false;
                boolean serverAuthCodeRequested = false;
                boolean forceCodeForRefreshToken = false;
                String serverClientId = null;
                String hostedDomain = null;
                ArrayList extensions = null;
                String logSessionId = null;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            versionCode = AppContext.readIntField(readInt, parcel);
                            // break only leaves the switch; the while loop still goes on to the
                            // next field, just as continue does in the branch above.
                            break;
                        case 2:
                            scopes = AppContext.readTypedList(parcel, readInt, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) AppContext.readParcelable(parcel, readInt, Account.CREATOR);
                            break;
                        case 4:
                            idTokenRequested = AppContext.readBooleanField(readInt, parcel);
                            break;
                        case 5:
                            serverAuthCodeRequested = AppContext.readBooleanField(readInt, parcel);
                            break;
                        case 6:
                            forceCodeForRefreshToken = AppContext.readBooleanField(readInt, parcel);
                            break;
                        case 7:
                            serverClientId = AppContext.readString(readInt, parcel);
                            break;
                        case '\b':
                            hostedDomain = AppContext.readString(readInt, parcel);
                            break;
                        case '\t':
                            extensions = AppContext.readTypedList(parcel, readInt, SignInExtension.CREATOR);
                            break;
                        case '\n':
                            logSessionId = AppContext.readString(readInt, parcel);
                            break;
                        default:
                            AppContext.skipField(readInt, parcel);
                            break;
                    }
                }
                AppContext.ensureAtEnd(end, parcel);
                // The extension list is passed through GoogleSignInOptions.i instead of straight
                // into the constructor.
                return new GoogleSignInOptions(versionCode, scopes, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, GoogleSignInOptions.i(extensions), logSessionId);
            }
            default: {
                int end = AppContext.validateHeader(parcel);
                // Unlike the other branches, the two strings start empty rather than null, so a
                // SignInAccount read without them still holds non-null email and userId.
                String email = "";
                GoogleSignInAccount googleSignInAccount = null;
                String userId = "";
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // Id 4 is the email, 7 the nested account and 8 the user id; the third test
                    // sends every id other than 8 to skipField, so only 8 reaches the final else.
                    if (c == 4) {
                        email = AppContext.readString(readInt, parcel);
                    } else if (c == 7) {
                        // Stays null if the parcel carries no field 7.
                        googleSignInAccount = (GoogleSignInAccount) AppContext.readParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
                    } else if (c != '\b') {
                        AppContext.skipField(readInt, parcel);
                    } else {
                        userId = AppContext.readString(readInt, parcel);
                    }
                }
                AppContext.ensureAtEnd(end, parcel);
                return new SignInAccount(email, googleSignInAccount, userId);
            }
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new GoogleSignInAccount[i];
            case 1:
                return new GoogleSignInOptions[i];
            default:
                return new SignInAccount[i];
        }
    }
}
