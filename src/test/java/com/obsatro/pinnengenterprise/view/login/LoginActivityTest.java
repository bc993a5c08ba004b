/*
 * Checks the login screen on its own: the launcher entry, the local refusal of an empty account or
 * password, the eye icon's password toggle, and the two-press back exit.
 */
package com.obsatro.pinnengenterprise.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.utils.LocalData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void launcherOpensLoginScreen() {
        // The package's launcher Intent must name LoginActivity, so the app opens on this screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obsatro.pinnengenterprise");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = openLogin();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_title).getVisibility());
        assertTrue(activity.findViewById(R.id.et_account).isShown());
        assertTrue(activity.findViewById(R.id.et_pwd).isShown());
        assertEquals("登录", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void emptyAccountOrPasswordShowsErrorAndSendsNothing() {
        LoginActivity activity = openLogin();
        typeAndLogin(activity, "", "owner123");
        // Empty fields are refused locally with a dialog, the account first and then the password.
        assertEquals(activity.getString(R.string.enter_one_user_name),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        typeAndLogin(activity, "owner", "");
        assertEquals(activity.getString(R.string.please_input_a_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        // The button stays enabled and no password has been stored, so no login went ahead.
        assertEquals("", LocalData.getInstance().getPsw());
    }

    @Test
    public void eyeIconShowsAndHidesPassword() {
        LoginActivity activity = openLogin();
        ImageView eye = activity.findViewById(R.id.show_password_iv);
        EditText password = activity.findViewById(R.id.et_pwd);
        eye.performClick();
        // Shown, the input type is the visible-password variation alone (0x90), without
        // TYPE_CLASS_TEXT; hidden, it is class text plus the password variation (0x01 | 0x80 =
        // 0x81). Both exact values are asserted along with the icon's drawable.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.drawable.mmxs, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.drawable.mmyc, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        LoginActivity activity = openLogin();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        // The first back press only shows the exit notice; the second one finishes the screen.
        assertEquals(activity.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }
}
