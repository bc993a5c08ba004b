/*
 * Tests owner registration and the forgotten-password reset end to end against the test server.
 * Registration screens are opened from the login screen and filled by fill. They get SNs by typing
 * or by scan, which hands a capture result back, and are sent by submit, which returns the
 * answering dialog. typeCode asks the server for an SMS code and reads it back. Every registration
 * screen goes into screens so closeScreens tears it down after each test; forgotten-password
 * screens are closed only where a test does so.
 */
package com.obsatro.pinnengenterprise.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.NotLoginMainActivity;
import com.obsatro.pinnengenterprise.view.pnlogger.AMapActivity;
import com.obsatro.pinnengenterprise.view.pnlogger.ZxingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.PersonalPaths;
import standin.server.RegisterPaths;

public class RegisterTest extends ServerTestBase {
    /**
     * The controller of each registration screen, kept so closeScreens can pause, stop and destroy
     * it; openRegister appends to it and returns the newest.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Test
    public void registersWithScannedAndTypedSnThenLogsInToTheNewStation() {
        HouserRegistrationActivity reg = fill(openRegister(), "sunny", "13900000021");
        // The scanned text holds more than the SN, yet the station's devices list gets only
        // INV-2001, so the SN is taken out of it.
        scan(reg, "SSID:PV-INV-2001 PWD:12345678");
        // A second row takes the typed SN; the scan went into the last row, which was row 0 at
        // that point.
        reg.findViewById(R.id.iv_add_svn).performClick();
        sn(reg, 1).setText("INV-2002");
        typeCode(reg, "13900000021");
        AlertDialog dialog = submit(reg);
        assertEquals(reg.getString(R.string.regist_success_yun), text(dialog, R.id.tv_go_to_emaile));
        dialog.findViewById(R.id.activate_button).performClick();
        // Activating closes the registration screen, and the new account's first station holds
        // both SNs in order.
        assertTrue(reg.isFinishing());
        assertEquals("[\"INV-2001\",\"INV-2002\"]", station("sunny").get("devices").toString());

        LoginActivity login = openLogin();
        // After registering, the next login screen goes on to the station home by itself, and the
        // new account has one station, named by fill.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.lv_station);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Sunny Barn", text(list.getAdapter().getView(0, null, list), R.id.tv_station_name));
    }

    @Test
    public void eachLocalCheckStopsWithItsMessage() {
        HouserRegistrationActivity reg = fill(openRegister(), "sunny", "13900000021");
        // Every other field is valid and a code is typed, so the first refusal is the empty SN,
        // shown as a toast rather than a field error.
        type(reg, R.id.et_houser_erification_code, "123456");
        reg.findViewById(R.id.btn_register_).performClick();
        assertEquals(reg.getString(R.string.input_dev_sn), ShadowToast.getTextOfLatestToast());
        sn(reg, 0).setText("INV-2001");
        // Each bad value shows its field error and is put back, so every check meets an otherwise
        // valid form: capacity 150, a password of letters only, a confirmation that differs, and a
        // five-digit phone.
        assertError(reg, R.id.et_houser_regis_capatity, "150", R.string.capacity_notice_regist);
        assertError(reg, R.id.et_houser_password, "onlyletters", R.string.pwd_len_8_16);
        assertError(reg, R.id.et_houser_pwd_again, "solar2025", R.string.password_twice_not_equ);
        assertError(reg, R.id.et_houser_phone_num, "12345", R.string.phone_num_not_correct);
        // None of these reached the server: no dialog appeared and no account was made.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(server.paths(RegisterPaths.class).account("sunny"));
    }

    @Test
    public void theServersRefusalsShowTheirMessages() {
        HouserRegistrationActivity reg = fill(openRegister(), "sunny", "13900000021");
        sn(reg, 0).setText("INV-7777");
        type(reg, R.id.et_houser_erification_code, "000000");
        // No code was requested yet, so 000000 is refused. With a real code the unknown SN
        // INV-7777 is refused next, and with a known SN the existing account name owner is refused
        // last.
        assertEquals(reg.getString(R.string.yz_code_error), cause(submit(reg)));
        typeCode(reg, "13900000021");
        assertEquals(reg.getString(R.string.not_existence_sn), cause(submit(reg)));
        sn(reg, 0).setText("INV-2001");
        type(reg, R.id.et_account_houser, "owner");
        assertEquals(reg.getString(R.string.username_used), cause(submit(reg)));
        // None of the three refusals created the account.
        assertNull(server.paths(RegisterPaths.class).account("sunny"));
    }

    @Test
    public void theCodeCountsDownAndASecondRequestWithinAMinuteIsRefused() {
        HouserRegistrationActivity first = fill(openRegister(), "sunny", "13900000021");
        TextView button = first.findViewById(R.id.tv_get_erification_code);
        typeCode(first, "13900000021");
        // Once a code is sent the button is disabled and counts down; reaching 58 shows the
        // countdown is running.
        assertFalse(button.isEnabled());
        waitFor(() -> "58".equals(button.getText().toString()));

        HouserRegistrationActivity second = fill(openRegister(), "sunny", "13900000021");
        TextView again = second.findViewById(R.id.tv_get_erification_code);
        // A second screen asking for the same phone within the minute is refused by the server:
        // the button is enabled again with its label restored, and the one-minute toast is shown.
        again.performClick();
        waitFor(() -> again.isEnabled());
        assertEquals(second.getString(R.string.one_minute), ShadowToast.getTextOfLatestToast());
        assertEquals(second.getString(R.string.tv_get_erification_code), again.getText().toString());
    }

    @Test
    public void snRowsAreAddedAndDeletedAndADuplicateIsRefused() {
        HouserRegistrationActivity reg = openRegister();
        LinearLayout rows = reg.findViewById(R.id.ll_add_esn);
        reg.findViewById(R.id.iv_add_svn).performClick();
        // The rows start empty, and the first click adds row 0.
        assertEquals(1, rows.getChildCount());
        sn(reg, 0).setText("INV-2001");
        reg.findViewById(R.id.iv_add_svn).performClick();
        assertEquals(2, rows.getChildCount());
        // Only the last row keeps its scan icon, and earlier rows hide theirs.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_houser_regis_san_sn).getVisibility());
        sn(reg, 1).setText("INV-2001");
        reg.findViewById(R.id.iv_add_svn).performClick();
        // Adding a row while two rows hold the same SN is refused with a toast, and no third row
        // appears.
        assertEquals(reg.getString(R.string.get_equel_sn), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getChildCount());
        scan(reg, "INV-2003");
        // scan fills the last row, replacing its duplicate SN.
        assertEquals("INV-2003", sn(reg, 1).getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_delete_sn).performClick();
        assertEquals(1, rows.getChildCount());
        // Deleting row 0 moves the scanned SN up to row 0.
        assertEquals("INV-2003", sn(reg, 0).getText().toString());
    }

    @Test
    public void thePickedLocationFillsTheAddressAndGoesWithTheRequest() {
        HouserRegistrationActivity reg = fill(openRegister(), "sunny", "13900000021");
        reg.findViewById(R.id.iv_houser_station_address).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(AMapActivity.class.getName(), pick.getComponent().getClassName());
        AMapActivity map = Robolectric.buildActivity(AMapActivity.class, pick).setup().get();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浦东新区世纪大道8号");
        // The map's Geocoder, read from its private geocoder field, is made to answer with this
        // address, and a GPS fix at 31.23, 121.47 is then simulated.
        shadowOf((Geocoder) ReflectionHelpers.getField(map, "geocoder")).setFromLocation(List.of(address));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        EditText picked = map.findViewById(R.id.et_location_address);
        // The address field fills once the geocoder has answered; confirming sets the map's
        // result, which is handed back under the Intent that started the map.
        waitFor(() -> picked.getText().length() > 0);
        map.findViewById(R.id.btn_location_sure).performClick();
        shadowOf(reg).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        assertEquals("浦东新区世纪大道8号", ((EditText) reg.findViewById(R.id.et_houser_regis_station_address)).getText().toString());
        sn(reg, 0).setText("INV-2001");
        typeCode(reg, "13900000021");
        submit(reg);
        JsonObject station = station("sunny");
        // The picked coordinates and address travel with the registration request and are stored
        // on the station.
        assertEquals(31.23, station.get("latitude").getAsDouble(), 1e-9);
        assertEquals(121.47, station.get("longitude").getAsDouble(), 1e-9);
        assertEquals("浦东新区世纪大道8号", station.get("stationAddr").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheAccountsPhone() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_password_tv).performClick();
        FindPwdActivity1 find = Robolectric.buildActivity(FindPwdActivity1.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.et_find_account, "nobody");
        find.findViewById(R.id.tv_find_get_code).performClick();
        // An unknown account is refused before any code is sent.
        waitFor(() -> find.getString(R.string.account_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        type(find, R.id.et_find_account, "newcomer");
        find.findViewById(R.id.tv_find_get_code).performClick();
        // For newcomer the code goes to the account's phone, which the screen shows masked as
        // 138****0002.
        waitFor(() -> server.paths(PersonalPaths.class).smsCode("13800000002") != null);
        String code = server.paths(PersonalPaths.class).smsCode("13800000002");
        assertEquals(find.getString(R.string.find_pwd_code_to, "138****0002"), text(find, R.id.tv_find_phone));
        // Picks a code that differs from the one sent: 111111 if the real one is 000000, and
        // 000000 otherwise.
        type(find, R.id.et_find_code, code.equals("000000") ? "111111" : "000000");
        type(find, R.id.et_find_new_pwd, "fresh2024");
        type(find, R.id.et_find_pwd_again, "fresh2024");
        find.findViewById(R.id.btn_find_sure).performClick();
        waitFor(() -> find.getString(R.string.yz_code_error).equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_find_code, code);
        find.findViewById(R.id.btn_find_sure).performClick();
        // With the right code the screen finishes with the success toast; the new password then
        // logs newcomer in, and having no stations it reaches the home without login.
        waitFor(find::isFinishing);
        assertEquals(find.getString(R.string.find_pwd_success), ShadowToast.getTextOfLatestToast());

        LoginActivity again = openLogin();
        typeAndLogin(again, "newcomer", "fresh2024");
        assertEquals(NotLoginMainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
    }

    @Test
    public void leavingFindPasswordBeforeTheAccountIsCheckedDoesNotCrash() {
        ActivityController<FindPwdActivity1> find = openFindPwd();
        type(find.get(), R.id.et_find_account, "newcomer");
        find.get().findViewById(R.id.tv_find_get_code).performClick();
        // The screen is destroyed before the account check answers; runFor lets the answer arrive
        // afterwards, and the test passes if nothing throws.
        find.pause().stop().destroy();
        runFor(2000);
    }

    @Test
    public void aCodeAnswerArrivingAfterTheForgottenPasswordScreenClosesIsDropped() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "newcomer", "newcomer123");
        waitForStarted(login);
        // newcomer logs in first, then automatic login is switched off, as in the manual step of
        // LoginFlowTest, so the login screens opened on the way to find-password stay put.
        LocalData.getInstance().setAutomaticLogin(false);
        askCode(openFindPwd());
        waitFor(() -> server.paths(PersonalPaths.class).smsCode("13800000002") != null);
        ActivityController<FindPwdActivity1> again = openFindPwd();
        // The second request for the same phone comes within the minute, so its answer is the
        // one-minute refusal, which must not appear as a toast once the screen is gone.
        askCode(again);
        again.pause().stop().destroy();
        runFor(500);
        assertFalse(ShadowToast.showedToast(again.get().getString(R.string.one_minute)));
    }

    // ---- helpers ----

    /** Closes the registration screens, which stops their countdown timers. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private HouserRegistrationActivity openRegister() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.installer_registration).performClick();
        // Built from the Intent the login screen started; its controller is kept for teardown.
        screens.add(Robolectric.buildActivity(HouserRegistrationActivity.class, shadowOf(login).getNextStartedActivity()).setup());
        return (HouserRegistrationActivity) screens.get(screens.size() - 1).get();
    }

    private static ActivityController<FindPwdActivity1> openFindPwd() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_password_tv).performClick();
        return Robolectric.buildActivity(FindPwdActivity1.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Asks for the newcomer's code; once the account is known the code request is on its way. */
    private static void askCode(ActivityController<FindPwdActivity1> find) {
        type(find.get(), R.id.et_find_account, "newcomer");
        find.get().findViewById(R.id.tv_find_get_code).performClick();
        // The masked phone appears only once the account is known, and its ending 0002 is what is
        // awaited.
        waitFor(() -> text(find.get(), R.id.tv_find_phone).contains("0002"));
    }

    /** Every field but the SNs and the code, valid. */
    private static HouserRegistrationActivity fill(HouserRegistrationActivity reg, String account, String phone) {
        type(reg, R.id.et_houser_regis_station_name, "Sunny Barn");
        type(reg, R.id.et_houser_regis_capatity, "12.5");
        type(reg, R.id.et_houser_regis_station_address, "3 Farm Road");
        type(reg, R.id.et_account_houser, account);
        type(reg, R.id.et_houser_phone_num, phone);
        type(reg, R.id.et_houser_password, "solar2024");
        type(reg, R.id.et_houser_pwd_again, "solar2024");
        return reg;
    }

    /** Asks for the SMS code and types the one the server sent. */
    private void typeCode(HouserRegistrationActivity reg, String phone) {
        PersonalPaths sms = server.paths(PersonalPaths.class);
        // The code sent earlier, possibly null, so the wait below accepts only a new one.
        String before = sms.smsCode(phone);
        reg.findViewById(R.id.tv_get_erification_code).performClick();
        waitFor(() -> sms.smsCode(phone) != null && !sms.smsCode(phone).equals(before));
        type(reg, R.id.et_houser_erification_code, sms.smsCode(phone));
    }

    /** Types both passwords again (a refusal clears them), registers and returns the dialog that answers. */
    private static AlertDialog submit(HouserRegistrationActivity reg) {
        type(reg, R.id.et_houser_password, "solar2024");
        type(reg, R.id.et_houser_pwd_again, "solar2024");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        reg.findViewById(R.id.btn_register_).performClick();
        // Waits for a dialog other than the one shown before the click, so an earlier dialog is
        // not taken for this answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Hands the capture activity's result back as zxing's result Intent. */
    private static void scan(HouserRegistrationActivity reg, String contents) {
        LinearLayout rows = reg.findViewById(R.id.ll_add_esn);
        // Only the last row shows a scan icon, so the scan goes to that row.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.iv_houser_regis_san_sn).performClick();
        Intent capture = shadowOf(reg).getNextStartedActivity();
        assertEquals(ZxingActivity.class.getName(), capture.getComponent().getClassName());
        // RESULT_OK with zxing's result extra, as the capture activity returns it.
        shadowOf(reg).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
    }

    private static void assertError(HouserRegistrationActivity reg, int id, String wrong, int message) {
        EditText field = reg.findViewById(id);
        String right = field.getText().toString();
        field.setText(wrong);
        reg.findViewById(R.id.btn_register_).performClick();
        // String.valueOf turns a null error into the text null, so the assertion fails with a
        // message instead of throwing.
        assertEquals(reg.getString(message), String.valueOf(field.getError()));
        // Restores the valid value so later checks are not stopped by this one.
        field.setText(right);
    }

    private JsonObject station(String account) {
        // The account's first station as the server stored it; an account that does not exist
        // makes this throw.
        return server.paths(RegisterPaths.class).account(account).getAsJsonArray("stations").get(0).getAsJsonObject();
    }

    private static String cause(AlertDialog dialog) {
        return text(dialog, R.id.cause_failed);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static EditText sn(HouserRegistrationActivity reg, int row) {
        return ((LinearLayout) reg.findViewById(R.id.ll_add_esn)).getChildAt(row).findViewById(R.id.et_houser_regis_sn);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
