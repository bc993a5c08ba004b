/*
 * Subclasses the RongIM kit's conversation list adapter. Both overrides only call the superclass,
 * so rows are bound and counted exactly as the library does by default.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        super.bindView(v, position, data);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
