package message;

/**
 * One chat line of a stream: its text, whether the current user sent it, and its time in seconds.
 */
public class StreamMessage {
    private final String message;
    private final boolean sendCurrentUser;
    private final long timestamp;

    public StreamMessage(String message, boolean sendCurrentUser, long timestamp) {
        this.message = message;
        this.sendCurrentUser = sendCurrentUser;
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSendCurrentUser() {
        return sendCurrentUser;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
