// Stand-in for Firebase RTDB's Repo: the database a registration's query runs against.
package com.google.firebase.database.core;

import com.google.firebase.database.FirebaseDatabase;

public class Repo {
    public final FirebaseDatabase database;

    public Repo(FirebaseDatabase database) {
        this.database = database;
    }
}
