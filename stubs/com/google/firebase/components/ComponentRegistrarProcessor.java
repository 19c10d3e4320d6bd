// Stand-in for Firebase's ComponentRegistrarProcessor (rewrites a registrar's components).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List processRegistrar(ComponentRegistrar componentRegistrar);
}
