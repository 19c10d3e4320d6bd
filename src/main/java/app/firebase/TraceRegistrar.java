/*
 * Wraps each Firebase component from a registrar so that its factory runs inside a FirebaseTrace
 * section named after the component. processRegistrar walks the registrar's component list in
 * order. A named component is replaced by a copy whose factory calls createTraced. A component
 * without a name is added unchanged. The returned list has the same size and order as the input.
 */
package app.firebase;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TraceRegistrar implements ComponentRegistrarProcessor {

    // Runs the component's factory inside a named trace section.
    public static Object createTraced(String name, Component component, ComponentContainer container) {
        try {
            // The push sits inside the try, so popTrace in finally runs whenever the push has
            // returned, including when the factory's create throws.
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component next : (List<Component>) componentRegistrar.getComponents()) {
            String name = next.getName();
            if (name != null) {
                // A separate final local is needed because next is reassigned on the next line,
                // and the lambda can only capture an effectively final variable.
                Component component = next;
                next = next.withFactory(container -> createTraced(name, component, container));
            }
            arrayList.add(next);
        }
        return arrayList;
    }
}
