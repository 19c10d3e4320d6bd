// Stand-in for Firebase's ComponentContainer (what a component factory builds from).
package com.google.firebase.components;

public interface ComponentContainer {
}
