/*
 * Groups a chat partner, a key and that partner's messages, and ranks conversations by comparing
 * their newest messages.
 */
package chat;

import com.pelrotro.wildtext.model.chat.ChatMessage;
import com.pelrotro.wildtext.model.chat.UserLite;

import java.util.Collections;
import java.util.List;

/** One chat partner with the messages of its box; ordered by the newest message, oldest first. */
public class Conversation implements Comparable<Conversation> {
    private final UserLite friend;
    private final String key;
    private final List<ChatMessage> messages;

    public Conversation(UserLite friend, String key, List<ChatMessage> messages) {
        this.friend = friend;
        this.key = key;
        this.messages = messages;
    }

    public UserLite getFriend() {
        return friend;
    }

    /**
     * Collections.max uses ChatMessage's own ordering and scans the whole list on each call; an
     * empty list throws NoSuchElementException, so compareTo also throws for such a conversation.
     */
    public ChatMessage getLastMessage() {
        return Collections.max(messages);
    }

    @Override
    public int compareTo(Conversation o) {
        return getLastMessage().compareTo(o.getLastMessage());
    }
}
