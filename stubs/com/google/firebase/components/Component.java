// Stand-in for Firebase's Component: a named factory.
package com.google.firebase.components;

/**
 * Only a name and factory; no dependencies.
 */
public class Component {
    private final String name;
    private final ComponentFactory factory;

    public Component(String name, ComponentFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public String getName() {
        return name;
    }

    public Component withFactory(ComponentFactory factory) {
        return new Component(name, factory);
    }
}
