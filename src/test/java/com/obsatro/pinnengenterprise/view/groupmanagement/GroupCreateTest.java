/*
 * Walks the group creation flow: the group list's + menu, the default picture, then the name and
 * submission. It checks the outcome against the test server's group store. The cases are a new
 * group 10005 with its page and shortcuts, a refusal for an owner who is asked to upgrade first, a
 * refusal for a blank name, and the group page closing its dialog when the server cannot be
 * reached.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GroupPaths;

public class GroupCreateTest extends GroupTestBase {

    /** "+" menu, create, the default picture (uploaded), then the name. */
    private CreateNewGroupActivity createScreen(String account, String password, String name) {
        GroupListActivity list = loginToGroups(account, password);
        list.findViewById(R.id.group_operating).performClick();
        list.findViewById(R.id.create_group).performClick();
        CreateNewGroupActivity create = follow(list, CreateNewGroupActivity.class);
        create.findViewById(R.id.edit_group_img).performClick();
        ChooseImgActivity choose = follow(create, ChooseImgActivity.class);
        choose.findViewById(R.id.default_choose).performClick();
        // The picture screen's result reaches the create screen only through returnResult.
        returnResult(create, choose);
        ((EditText) create.findViewById(R.id.et_group_name)).setText(name);
        // Returns right after submitting. Callers then wait for whatever the server reply causes.
        create.findViewById(R.id.submit).performClick();
        return create;
    }

    @Test
    public void createdGroupShowsOnItsPageWithItsShortcuts() {
        CreateNewGroupActivity create = createScreen("newcomer", "newcomer123", "新的群组");
        CreateGroupSuccessActivity page = follow(create, CreateGroupSuccessActivity.class);
        TextView name = page.findViewById(R.id.group_name);
        // The page fills its name from a server reply, so the test waits for it.
        waitFor(() -> "新的群组".equals(name.getText().toString()));
        assertEquals("10005", ((TextView) page.findViewById(R.id.group_number)).getText().toString());
        assertEquals("管理员审核", ((TextView) page.findViewById(R.id.tv_jion_way)).getText().toString());
        GroupPaths.Group group = groups().group(10005);
        // Role 1 for member 1002 and a non-empty stored picture file show that both creation and
        // the picture upload reached the server.
        assertEquals(1, (int) group.roles.get(1002L));
        assertTrue(groups().files.get(group.pic()).length > 0);

        assertEquals(View.VISIBLE, page.findViewById(R.id.window_share_capacity).getVisibility());
        page.findViewById(R.id.join_group_way).performClick();
        // Join way 1 is passed on to the screen that the join-way row opens.
        assertEquals("1", waitForStarted(page).getStringExtra("joinWay"));
        row(page, R.id.station_content, 0).performClick();
        Intent addStations = waitForStarted(page);
        assertEquals(AddStationToGroupActivity.class.getName(), addStations.getComponent().getClassName());
        assertEquals("10005", addStations.getStringExtra("groupNo"));
    }

    @Test
    public void ownerOfAGroupNotUpgradedIsAskedToUpgradeFirst() {
        createScreen("owner", "owner123", "第三个群");
        waitFor(() -> "请先升级已有群组".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, groups().group(10005));
    }

    @Test
    public void aRefusedGroupIsReportedAsNotCreated() {
        // A name made only of spaces is refused, and no group 10005 appears.
        createScreen("newcomer", "newcomer123", "  ");
        waitFor(() -> "创建群组失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, groups().group(10005));
    }

    @Test
    public void theGroupPageClosesItsDialogWhenItsInfoCannotBeHad() {
        Intent page = waitForStarted(createScreen("newcomer", "newcomer123", "新的群组"));
        // Stopping the server before the page is built makes its info request fail. The page must
        // then show a network toast and close the dialog it opened.
        server.stop();
        Robolectric.buildActivity(CreateGroupSuccessActivity.class, page).setup();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
