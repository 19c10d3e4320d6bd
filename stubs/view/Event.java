// Stand-in for Firebase RTDB's view Event (its event types).
package view;

public interface Event {
    enum EventType { VALUE }
}
