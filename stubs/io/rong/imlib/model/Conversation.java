package io.rong.imlib.model;

import java.util.Locale;

/**
 * Stand-in for RongCloud's Conversation (no registry serves RongCloud): only the members the app
 * calls.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE;

        /** The type as it stands in a conversation URI, e.g. "private". */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
