package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IM kit's UIConversation (no registry serves RongCloud): a row of the
 * conversation list. A group shows the name the app gave the kit, anything else its id.
 */
public class UIConversation {

    private final Conversation conversation;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        Group group = getConversationType() == Conversation.ConversationType.GROUP
                ? RongIM.getInstance().getGroupInfo(getConversationTargetId()) : null;
        return group != null ? group.getName() : getConversationTargetId();
    }

    /** The latest message's text. */
    public String getConversationContent() {
        MessageContent content = conversation.getLatestMessage().getContent();
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }
}
