/*
 * Tests the search on the fragment opened by the main screen's btn_poverty button. It checks the
 * unfiltered list, a search by name, and the same name search narrowed further by the
 * completion-status spinner, all against the test server's data.
 */
package com.obsatro.pinnengenterprise.view.extra;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PovertyFragmentTest extends ServerTestBase {

    private String cell(ListView list, int row, int id) {
        // Builds a fresh row view for the position instead of reading one on screen, so the row
        // does not need to be laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void searchesByNameAndCompletion() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        waitForStarted(login);
        // MainActivity is built directly rather than from the started intent. The login only has
        // to have finished first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_poverty).performClick();
        // The fragment is attached through the looper, so its view is fetched only once the
        // manager lists it. Index 0 assumes it is the only fragment.
        waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        View root = main.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = root.findViewById(R.id.listview);
        // Four rows is the unfiltered list for this account in the server data.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("Zhang Wei（男）", cell(list, 0, R.id.fuping_name));
        assertEquals("AnhuiLu'anJinzhaiMeishanHongling No. 3", cell(list, 0, R.id.tv_address));
        assertEquals("East Roof", cell(list, 0, R.id.tv_stationname));
        assertEquals("已完成", cell(list, 0, R.id.complete_status));

        ((EditText) root.findViewById(R.id.et_object)).setText("zhang");
        // The lowercase term "zhang" is expected to find two rows, so the match ignores case
        // somewhere between the screen and the server.
        root.findViewById(R.id.btn_search).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        Spinner status = root.findViewById(R.id.pinner_extra_status);
        // The selection takes effect through the looper, so the test waits for it before searching
        // again. Combined with the name, it leaves a single row.
        status.setSelection(2);
        waitFor(() -> status.getSelectedItemPosition() == 2);
        root.findViewById(R.id.btn_search).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Zhang Min（男）", cell(list, 0, R.id.fuping_name));
        assertEquals("Barn East Wing", cell(list, 0, R.id.tv_stationname));
        assertEquals("未完成", cell(list, 0, R.id.complete_status));
    }
}
