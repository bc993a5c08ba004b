/*
 * Runs whole logins against the test server and checks where each one ends. An account with
 * stations reaches the station home and one without reaches the home without login. After a
 * refusal, a network failure or a refused station list, the login button is enabled again.
 * Browsing without an account, a locally forbidden account, the server-supplied logo and title,
 * and automatic login on the next launch are covered too.
 */
package com.obsatro.pinnengenterprise.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.NotLoginMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginFlowTest extends ServerTestBase {

    @Test
    public void loginOpensTheAccountsStations() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // Login stores what the server returned for owner in LocalData: user id 1001, the rights
        // string, the account status and the currency.
        assertEquals(1001, LocalData.getInstance().getUserId());
        assertEquals("app_plantManagement,app_userManagement", LocalData.getInstance().getRightString());
        assertEquals("2", LocalData.getInstance().getAccountReviewStatus());
        assertEquals("3", LocalData.getInstance().getCurrency());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_station);
        // The station list loads after the home opens, so its count is awaited; owner has three
        // stations, the first being East Roof.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("East Roof", ((StationInfo) list.getAdapter().getItem(0)).getStationName());
    }

    @Test
    public void wrongPasswordOrNoServerShowsMessageAndEnablesLogin() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "wrong");
        // The server's refusal message is shown as it arrived.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the server stopped, the same credentials fail with the app's own network-error
        // string.
        server.stop();
        typeAndLogin(login, "owner", "owner123");
        waitFor(() -> login.getString(R.string.net_error_need_check).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void aRefusedStationListAfterLoginEnablesLoginAgain() {
        // The login itself succeeds, yet with the station list refused no screen is started and
        // the button comes back, so that list is part of logging in.
        server.refuse("/station/stationStatusList");
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void accountWithoutStationsOpensTheHomeWithoutLogin() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "newcomer", "newcomer123");
        Intent next = waitForStarted(login);
        assertEquals(NotLoginMainActivity.class.getName(), next.getComponent().getClassName());
        // An account with no stations is sent to the home without login with its station tab flag
        // set.
        assertTrue(next.getBooleanExtra("isCheckStationTab", false));
    }

    @Test
    public void browseWithoutLoginShowsDemoStationsAndLeadsBack() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.new_back_imageview).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The default passed is true, so reading false proves the flag was set to false and not
        // left out.
        assertFalse(next.getBooleanExtra("isCheckStationTab", true));
        NotLoginMainActivity home = Robolectric.buildActivity(NotLoginMainActivity.class, next).setup().get();
        // The home without login shows four demo stations, and its right-hand button leads back to
        // login.
        assertEquals(4, ((ListView) home.findViewById(R.id.lv_station)).getAdapter().getCount());
        home.findViewById(R.id.tv_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledAccountIsRefused() {
        // The forbidden name is stored locally, and the toast is checked without waiting, so the
        // refusal happens on the click itself.
        LocalData.getInstance().setForbiddenUsername("sample_account");
        LoginActivity login = openLogin();
        typeAndLogin(login, "sample_account", "sample123");
        assertTrue(ShadowToast.showedToast("账户不存在！"));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // No password was stored for the refused account.
        assertEquals("", LocalData.getInstance().getPsw());
    }

    @Test
    public void logoAndTitleComeFromServerElseDefaults() {
        LoginActivity login = openLogin();
        TextView title = login.findViewById(R.id.login_title);
        ImageView logo = login.findViewById(R.id.login_logo);
        // The title and the logo both come from the server; the logo arrives later, so both are
        // awaited together.
        waitFor(() -> "Sunny Fields Solar".equals(title.getText().toString()) && logo.getDrawable() != null);

        server.stop();
        LoginActivity offline = openLogin();
        ImageView defaultLogo = offline.findViewById(R.id.login_logo);
        waitFor(() -> defaultLogo.getDrawable() != null);
        // Offline, the screen falls back to the logo_yun_pre mipmap and the app name.
        assertEquals(R.mipmap.logo_yun_pre, shadowOf(defaultLogo.getDrawable()).getCreatedFromResId());
        assertEquals(offline.getString(R.string.app_name), ((TextView) offline.findViewById(R.id.login_title)).getText().toString());
    }

    @Test
    public void autoLoginAfterFirstLoginAndBackCancels() {
        LoginActivity first = openLogin();
        typeAndLogin(first, "owner", "owner123");
        assertEquals(MainActivity.class.getName(), waitForStarted(first).getComponent().getClassName());

        LoginActivity again = openLogin();
        // After one successful login, opening the login screen again shows the guide layout and
        // goes on to the station home without typing.
        assertEquals(View.VISIBLE, again.findViewById(R.id.guideLayout).getVisibility());
        assertEquals(MainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());

        LocalData.getInstance().setAutomaticLogin(false);
        LocalData.getInstance().setIsShowGuide(false);
        // Clearing automatic login, the guide and the user id makes the next login a manual one
        // from scratch.
        LocalData.getInstance().setUserId(0);
        LoginActivity manual = openLogin();
        typeAndLogin(manual, "owner", "owner123");
        // Back is pressed while the login is still under way; after a second, nothing has been
        // started and the user id is still 0, so back cancelled the login.
        manual.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runFor(1000);
        assertNull(shadowOf(manual).getNextStartedActivity());
        assertEquals(0, LocalData.getInstance().getUserId());
    }
}
