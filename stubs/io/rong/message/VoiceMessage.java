package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's VoiceMessage (no registry serves RongCloud): only its tag, which a
 * typing status reports while the other side records; nothing records or plays voice here.
 */
@MessageTag("RC:VcMsg")
public abstract class VoiceMessage extends MessageContent {
}
