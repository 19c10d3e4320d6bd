/*
 * Callback receiving a created game room's code together with its waiting key.
 */
package callbacks;

public interface GameRoomCallback {
    void onCreated(String roomCode, String waitingKey);
}
