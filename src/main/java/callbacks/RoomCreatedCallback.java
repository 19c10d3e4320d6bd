/*
 * Callback invoked with the id of a room once it has been created.
 */
package callbacks;

public interface RoomCreatedCallback {
    void onRoomCreated(String roomId);
}
