// Stand-in for Firebase Auth: signs in with the Google account a test has set (GoogleSignInApi.setTestAccount), fails otherwise.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return instance; }

    public synchronized FirebaseUser getCurrentUser() { return currentUser; }

    public synchronized void signOut() { currentUser = null; }

    /**
     * The returned task is already complete, so its listeners are posted straight away and no
     * network round trip takes place.
     */
    public synchronized Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignInApi.getTestAccount();
        if (account == null || credential.idToken == null || !credential.idToken.equals(account.getIdToken()))
            return Task.forException(new Exception("The supplied auth credential is malformed or has expired."));
        currentUser = new FirebaseUser(account.getEmail());
        return Task.forResult(currentUser);
    }
}
