// Stand-in for Firebase Auth's AuthCredential: a Google id token.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken, accessToken;

    public AuthCredential(String idToken, String accessToken) { this.idToken = idToken; this.accessToken = accessToken; }
}
