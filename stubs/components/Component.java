// Stand-in for Firebase's Component (obfuscated names: h() factory, i() name, t() withFactory).
package components;

public class Component {
    public interface Factory {
        Object a(ComponentContainer container);
    }

    private final String name;
    private final Factory factory;

    public Component(String name, Factory factory) {
        this.name = name;
        this.factory = factory;
    }

    public Factory h() {
        return factory;
    }

    public String i() {
        return name;
    }

    public Component t(Factory factory) {
        return new Component(name, factory);
    }
}
