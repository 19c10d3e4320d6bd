package com.onesignal;

/**
 * Pairs an action kind, opened or action taken, with the string b.
 */
public class B0 {
    public final a a;
    public final String b;

    public enum a {
        Opened,
        ActionTaken
    }

    public B0(a a1, String str) {
        this.a = a1;
        this.b = str;
    }

    public a a() {
        return this.a;
    }
}
