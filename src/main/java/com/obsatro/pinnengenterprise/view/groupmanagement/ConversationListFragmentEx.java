/*
 * Subclasses the kit's conversation list fragment. onResolveAdapter returns the library's default
 * adapter, so list behaviour is unchanged.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListFragmentEx extends ConversationListFragment {
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return super.onResolveAdapter(context);
    }
}
