// Stand-in for Firebase Auth's GoogleAuthProvider (obfuscated c1.g_2): a credential from a Google id token.
package c1;

import com.google.firebase.auth.AuthCredential;

public class g {
    /** getCredential(idToken, accessToken) */
    public static AuthCredential a(String idToken, String accessToken) { return new AuthCredential(idToken, accessToken); }
}
