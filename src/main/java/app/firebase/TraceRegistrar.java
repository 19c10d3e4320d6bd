package app.firebase;

import com.google.firebase.components.ComponentRegistrar;

import components.Component;
import components.ComponentContainer;
import components.RegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component so that building it runs inside a trace section.
 * Unnamed components pass through unchanged.
 */
public class TraceRegistrar implements RegistrarProcessor {

    // Runs the component's factory inside a named trace section.
    public static Object createTraced(String name, Component component, ComponentContainer container) {
        try {
            Tracing.push(name);
            return component.h().a(container);
        } finally {
            Tracing.pop();
        }
    }

    @Override
    public List process(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component next : (List<Component>) componentRegistrar.getComponents()) {
            String name = next.i();
            if (name != null) {
                // Effectively final copy for the lambda, since the loop variable is reassigned on
                // the next line.
                Component component = next;
                next = next.t(container -> createTraced(name, component, container));
            }
            arrayList.add(next);
        }
        return arrayList;
    }
}
