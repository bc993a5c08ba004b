/*
 * Tests the personal centre's grid, the About screen, account cancellation, and the profile
 * editors for user name, login name, phone, password, combined details and avatar, all against the
 * test server. Most tests log in as the owner, open the centre from the main screen and reach a
 * profile screen through grid cell 0. Results are checked either through the server's personal
 * paths (sessions and SMS codes) or by building a fresh profile screen and waiting until it shows
 * the new value. Changes to the login name, phone or password send the user back to the login
 * screen.
 */
package com.obsatro.pinnengenterprise.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.bean.personmanagement.SystemVersionBean;
import com.obsatro.pinnengenterprise.service.PushService;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.groupmanagement.GroupListActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.view.login.ProtectionClauseNewActivity;
import com.obsatro.pinnengenterprise.view.login.UseClauseNewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.PersonalPaths;

public class PersonalCentreTest extends ServerTestBase {

    private PersonalPaths paths;

    @Before
    public void paths() {
        paths = server.paths(PersonalPaths.class);
    }

    @Test
    public void homeOpensTheGridWithItsBadgeAndAbout() {
        MyInfoActivity centre = openCentre("owner", "owner123");
        GridView grid = centre.findViewById(R.id.gv_my_info);
        // The grid has ten cells. Position 6 is the group list, position 1 carries a badge of 2
        // for the owner, and position 9 opens About.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("群组", grid.getAdapter().getItem(6));
        cell(grid, 6).performClick();
        open(GroupListActivity.class);
        waitFor(() -> "2".equals(((TextView) cell(grid, 1).findViewById(R.id.tv_sale_consultation_num_yun)).getText().toString()));
        cell(grid, 9).performClick();
        assertEquals(centre.getString(R.string.about), text(open(AboutActivity.class), R.id.tv_title));
    }

    @Test
    public void aboutShowsVersionsOpensHelpAndClausesAndSwitchesPush() {
        LocalData.getInstance().setIsHuaWeiUser(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("PinnengEnterprise", text(about, R.id.about_app_name));
        assertEquals("1.0", text(about, R.id.about_app_version));
        // The system version comes from the server asynchronously into a private field, read here
        // by reflection.
        waitFor(() -> ReflectionHelpers.getField(about, "systemVersionBean") != null);
        assertEquals("V2.1.0", ((SystemVersionBean) ReflectionHelpers.getField(about, "systemVersionBean")).getMainVersion());

        ListView list = about.findViewById(R.id.listView_about);
        // List positions 0, 1 and 2 open help, the protection clause and the use clause, in that
        // order.
        list.performItemClick(null, 0, 0);
        assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(about.getString(R.string.protection_clause), text(open(ProtectionClauseNewActivity.class), R.id.tv_title));
        list.performItemClick(null, 2, 2);
        assertEquals(about.getString(R.string.use_item_content), text(open(UseClauseNewActivity.class), R.id.tv_clause));

        SwitchCompat push = about.findViewById(R.id.switch_push);
        // Checking the switch starts PushService and unchecking it stops it, both on the About
        // activity.
        push.setChecked(true);
        assertEquals(PushService.class.getName(), shadowOf(about).getNextStartedService().getComponent().getClassName());
        push.setChecked(false);
        assertEquals(PushService.class.getName(), shadowOf(about).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void cancellingTheSampleAccountLogsOutAndRefusesIt() {
        login("sample_account", "sample123");
        assertTrue(paths.hasSession("sample_account"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.cancel).performClick();
        // Confirming the dialog opens the login screen, finishes About and removes the server
        // session. Logging in again with the same account then fails with the account-missing
        // toast and creates no session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(about.isFinishing());
        waitFor(() -> !paths.hasSession("sample_account"));

        typeAndLogin(openLogin(), "sample_account", "sample123");
        assertTrue(ShadowToast.showedToast("账户不存在！"));
        assertFalse(paths.hasSession("sample_account"));
    }

    @Test
    public void profileShowsTheServersInfoAndChangesTheUserName() {
        NewChangePersonInfoActivity profile = openProfile();
        assertEquals("登录名：owner", text(profile, R.id.tv_login_name));
        assertEquals("手机号：13800000001", text(profile, R.id.tv_phone));
        assertEquals("邮箱：owner@example.com", text(profile, R.id.tv_email));

        profile.findViewById(R.id.tv_user_name).performClick();
        ChangeUserNameYunActivity editor = open(ChangeUserNameYunActivity.class);
        EditText name = editor.findViewById(R.id.et_change_user_name);
        assertEquals("Olivia Owner", name.getText().toString());
        name.setText("Nina Newcomer");
        // The keyboard's done action submits. A name already used by another account is refused
        // with a toast. A free name finishes the editor with result code 101, and a fresh profile
        // shows the new name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "该用户名已被使用".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("Olivia O");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(editor::isFinishing);
        assertEquals(101, shadowOf(editor).getResultCode());
        assertProfileShows(R.id.tv_user_name, "用户名：Olivia O");
    }

    @Test
    public void changingTheLoginNameLogsInAgainUnderTheNewName() {
        openProfile().findViewById(R.id.tv_login_name).performClick();
        ChangeUserNameYunActivity editor = open(ChangeUserNameYunActivity.class);
        EditText name = editor.findViewById(R.id.et_change_user_name);
        name.setText("olivia");
        // Changing the login name sends the user to the login screen and ends the session under
        // the new name. The new name then logs in with the unchanged password.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(editor.getString(R.string.massage_modify_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !paths.hasSession("olivia"));
        login("olivia", "owner123");
    }

    @Test
    public void changingThePhoneNeedsTheSmsCode() {
        openProfile().findViewById(R.id.tv_phone).performClick();
        ChangeUserPhoneActivity change = open(ChangeUserPhoneActivity.class);
        ((EditText) change.findViewById(R.id.user_phone)).setText("13900000009");
        change.findViewById(R.id.get_code).performClick();
        waitFor(() -> paths.smsCode("13900000009") != null);
        String code = paths.smsCode("13900000009");
        EditText codeField = change.findViewById(R.id.code);
        // Types a code that surely differs from the real one. For example, a real code of 482913
        // gives 000000, and a real 000000 gives 111111, so the first save must fail.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        codeField.setText(code);
        change.findViewById(R.id.tv_right).performClick();
        // With the real code, saving leads to the login screen, and the profile shows the new
        // number.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertProfileShows(R.id.tv_phone, "手机号：13900000009");
    }

    @Test
    public void leavingThePhoneScreenStopsTheCodeCountdown() throws Exception {
        openProfile().findViewById(R.id.tv_phone).performClick();
        ActivityController<ChangeUserPhoneActivity> change = Robolectric.buildActivity(ChangeUserPhoneActivity.class, next()).setup();
        ((EditText) change.get().findViewById(R.id.user_phone)).setText("13900000009");
        TextView getCode = change.get().findViewById(R.id.get_code);
        getCode.performClick();
        // The first tick after requesting a code shows 119. After the activity is destroyed, the
        // text is sampled and 1.5 s of real time passes. Any further tick would change the text,
        // so the equality check proves the countdown stopped.
        waitFor(() -> "119".equals(getCode.getText().toString()));
        change.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = getCode.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, getCode.getText().toString());
    }

    @Test
    public void changingThePasswordChecksBothEntriesThenLeadsToLogin() {
        openProfile().findViewById(R.id.tv_change_pwd).performClick();
        ChangePwsActivity change = open(ChangePwsActivity.class);
        // Three attempts check, in order: a wrong old password, two differing new entries, and
        // finally a valid change that opens the login screen.
        typePasswords(change, "wrong", "newpass1", "newpass1");
        assertEquals(change.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
        typePasswords(change, "owner123", "newpass1", "newpass2");
        assertEquals(change.getString(R.string.two_diff_psw), ShadowToast.getTextOfLatestToast());
        typePasswords(change, "owner123", "newpass1", "newpass1");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(change.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());

        LoginActivity login = openLogin();
        // The newly opened login screen reports a failed login on its own before any typing.
        // Logging in with the new password then reaches MainActivity.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        typeAndLogin(login, "owner", "newpass1");
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void editsNamePhoneAndMailAtOnceAndTheMailScreenShowsTheAddress() {
        NewChangePersonInfoActivity profile = openProfile();
        profile.findViewById(R.id.tv_email).performClick();
        assertEquals("owner@example.com", text(open(ChangeEmailAddrActivity.class), R.id.et_my_email_addr));

        profile.findViewById(R.id.tv_change_info).performClick();
        ChangePersonInfoActivity edit = open(ChangePersonInfoActivity.class);
        waitFor(() -> "Olivia Owner".equals(text(edit, R.id.et_name)));
        ((EditText) edit.findViewById(R.id.et_phone)).setText("123");
        edit.findViewById(R.id.save).performClick();
        // A three-digit phone number is refused locally with a toast before anything is sent.
        assertEquals(edit.getString(R.string.please_input_corret_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Olivia P");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000008");
        ((EditText) edit.findViewById(R.id.et_email)).setText("olivia@example.org");
        // Name, phone and mail are saved in a single request. A fresh profile then shows both the
        // new mail and the new phone.
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        assertProfileShows(R.id.tv_email, "邮箱：olivia@example.org");
        assertProfileShows(R.id.tv_phone, "手机号：13900000008");
    }

    @Test
    public void uploadedAvatarIsStoredAndShownAndAMissingFileIsRefused() throws Exception {
        NewChangePersonInfoActivity profile = openProfile();
        File missing = new File(profile.getCacheDir(), "missing.png");
        pickPicture(profile, missing);
        assertEquals(profile.getString(R.string.upload_head_fail), ShadowToast.getTextOfLatestToast());
        // Picking a file that does not exist fails the upload with a toast and does not create the
        // file.
        assertFalse(missing.exists());

        File picture = new File(profile.getCacheDir(), "head.png");
        // A real PNG is copied into the cache so the upload has actual image data. On success the
        // avatar is drawn, and a freshly built profile loads it too.
        Files.copy(new File("stubs/server-logo.png").toPath(), picture.toPath());
        pickPicture(profile, picture);
        waitFor(() -> profile.getString(R.string.upload_head_success).equals(ShadowToast.getTextOfLatestToast()));
        ImageView head = profile.findViewById(R.id.iv_head);
        waitFor(() -> head.getDrawable() != null);
        NewChangePersonInfoActivity again = Robolectric.buildActivity(NewChangePersonInfoActivity.class).setup().get();
        waitFor(() -> ((ImageView) again.findViewById(R.id.iv_head)).getDrawable() != null);
    }

    // ---- helpers ----

    private static void login(String account, String password) {
        LoginActivity login = openLogin();
        typeAndLogin(login, account, password);
        // Unlike a bare login, this helper also asserts that the login reached MainActivity.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    private static MyInfoActivity openCentre(String account, String password) {
        login(account, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's right title action opens the personal centre.
        main.findViewById(R.id.tv_right).performClick();
        return open(MyInfoActivity.class);
    }

    private static NewChangePersonInfoActivity openProfile() {
        GridView grid = openCentre("owner", "owner123").findViewById(R.id.gv_my_info);
        cell(grid, 0).performClick();
        NewChangePersonInfoActivity profile = open(NewChangePersonInfoActivity.class);
        // Waits for the server's profile data so that later checks start from a loaded screen.
        waitFor(() -> "用户名：Olivia Owner".equals(text(profile, R.id.tv_user_name)));
        return profile;
    }

    private static void assertProfileShows(int id, String expected) {
        // A new profile screen is built for each check, so the value shown comes from the server
        // rather than from the editing screen.
        NewChangePersonInfoActivity profile = Robolectric.buildActivity(NewChangePersonInfoActivity.class).setup().get();
        waitFor(() -> expected.equals(text(profile, id)));
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void typePasswords(ChangePwsActivity change, String old, String first, String again) {
        ((EditText) change.findViewById(R.id.et_old_pws)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText(first);
        ((EditText) change.findViewById(R.id.et_new_pwd_again)).setText(again);
        change.findViewById(R.id.save).performClick();
        // Waits until some toast has been shown, so the caller can read the latest toast right
        // away.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static void pickPicture(NewChangePersonInfoActivity profile, File file) {
        profile.findViewById(R.id.iv_head).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the pick result back with the file's URI, as the gallery would after the user
        // chose that file.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
