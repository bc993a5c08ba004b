package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.GroupPaths;

/** Logs in and walks the group screens as the user does. */
abstract class GroupTestBase extends ServerTestBase {

    GroupPaths groups() {
        return server.paths(GroupPaths.class);
    }

    /**
     * Kept so a test can pause and resume the list and see it show changes made after it first
     * loaded.
     */
    ActivityController<GroupListActivity> listScreen;

    /** Logs in and opens the group list (the personal centre's "群组" cell). */
    GroupListActivity loginToGroups(String account, String password) {
        LoginActivity login = openLogin();
        typeAndLogin(login, account, password);
        // Waits until login has started its next screen, so the session is in place before the
        // group list asks the server for anything.
        waitForStarted(login);
        listScreen = Robolectric.buildActivity(GroupListActivity.class).setup();
        return listScreen.get();
    }

    /** Builds the activity that {@code from} started, after checking its class. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = waitForStarted(from);
        // Fails here if the screen started something other than the expected class, instead of
        // later with a confusing view lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** Finishes a screen opened for a result and hands its result to the screen that opened it. */
    static void returnResult(Activity from, Activity opened) {
        waitFor(opened::isFinishing);
        // This takes the recorded request off the queue; receiveResult matches its intent to
        // recover the request code the opener used.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    static int items(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The row view at position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // A 4000-pixel-high window lays out several rows at once; a position that is not laid out
        // has no view holder and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list row by row to its end in a window one row high, then back to the top. */
    static void scrollDownAndBack(RecyclerView list) {
        int rows = list.getAdapter().getItemCount();
        for (int i = 1; i <= rows; i++) {
            // The last step wraps to 0, so the list ends at the top; for 4 rows the positions are
            // 1, 2, 3, 0. With no rows the loop never runs.
            list.scrollToPosition(i % rows);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
        }
    }

    static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** The list inside a GroupIndexView. */
    static RecyclerView indexList(View root) {
        // Assumes the list is the index view's first child.
        return (RecyclerView) ((ViewGroup) root.findViewById(R.id.group_index_view)).getChildAt(0);
    }

    /** Opens a group's card the way a user finds it: "+" menu, search by number, tap the result. */
    ShowGroupMsgActivity findGroup(GroupListActivity list, String groupNo) {
        list.findViewById(R.id.apply_group).performClick();
        GroupSearchActivity search = follow(list, GroupSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(groupNo);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one hit is expected; a search matching none or several never passes this wait.
        waitFor(() -> items(search, R.id.group_list) == 1);
        row(search, R.id.group_list, 0).performClick();
        return follow(search, ShowGroupMsgActivity.class);
    }

    void clickRight(Activity activity) {
        activity.findViewById(R.id.tv_right).performClick();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
