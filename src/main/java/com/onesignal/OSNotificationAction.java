package com.onesignal;

/**
 * Pairs an action kind, opened or action taken, with the id of the action.
 */
public class OSNotificationAction {
    public final ActionType type;
    public final String actionId;

    public enum ActionType {
        Opened,
        ActionTaken
    }

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    public ActionType getType() {
        return this.type;
    }
}
