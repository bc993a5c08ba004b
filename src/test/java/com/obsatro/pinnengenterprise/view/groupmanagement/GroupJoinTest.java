/*
 * Drives the group-joining screens as the user newcomer through Robolectric, against the
 * server-side state reached through groups(). The screens covered are a search by group number and
 * each join way: owner review, answering questions, and direct entry. newcomerJoins logs in once
 * per test and keeps the list in a field. It then opens a group's card, waits for its membership
 * answer and taps apply. Each test follows whichever activity starts, then checks both the screen
 * text and the group's roles map, reading key 1002 once newcomer's request has gone through.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GroupPaths;

public class GroupJoinTest extends GroupTestBase {

    /**
     * Null at the start of each test, as JUnit builds a new instance per test; after the first
     * newcomerJoins it is reused, so a second join and directWay's later card lookup go through
     * the same list without logging in again.
     */
    private GroupListActivity list;

    /**
     * Returns the card after the apply tap, so callers pass it to follow and get whichever screen
     * that group's join way starts.
     */
    private ShowGroupMsgActivity newcomerJoins(String groupNo) {
        if (list == null) {
            list = loginToGroups("newcomer", "newcomer123");
        }
        ShowGroupMsgActivity card = findGroup(list, groupNo);
        // The button reads 申请加群 before the membership answer too: wait for the answer itself.
        waitFor(() -> "0".equals(ReflectionHelpers.getField(card, "inGroup")));
        card.findViewById(R.id.apply_group).performClick();
        return card;
    }

    @Test
    public void searchByNumberShowsTheGroupAndAnUnknownNumberItsMessage() {
        // A local list is used here instead of newcomerJoins, so the field stays null in this
        // test.
        GroupListActivity list = loginToGroups("newcomer", "newcomer123");
        ShowGroupMsgActivity card = findGroup(list, "10001");
        assertEquals("东区电站群", text(card, R.id.group_name));
        assertEquals("东区各电站的运维群", text(card, R.id.group_msg));

        list.findViewById(R.id.apply_group).performClick();
        GroupSearchActivity search = follow(list, GroupSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("99999");
        // Runs the search as the keyboard's action key would, with action code 0.
        field.onEditorAction(0);
        waitFor(() -> "该群组不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The unknown number must leave the result list empty, not keep earlier rows.
        assertEquals(0, items(search, R.id.group_list));
    }

    @Test
    public void reviewWayLeavesTheRequestWaitingForTheOwner() {
        ApplyInformationActivity apply = follow(newcomerJoins("10001"), ApplyInformationActivity.class);
        ((EditText) apply.findViewById(R.id.msg)).setText("请让我加入");
        clickRight(apply);
        ApplyResultActivity result = follow(apply, ApplyResultActivity.class);
        assertEquals("请求发送成功，请等待管理员审核", text(result, R.id.result_msg));
        // getOrDefault covers both a missing key and a 0 role: in either case the request is still
        // pending, not a membership.
        assertEquals(0, (int) groups().group(10001).roles.getOrDefault(1002L, 0));

        // A second request to the same group still leads to the result screen; only the started
        // intent is checked here.
        ApplyInformationActivity again = follow(newcomerJoins("10001"), ApplyInformationActivity.class);
        clickRight(again);
        assertEquals(ApplyResultActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
    }

    @Test
    public void questionWayChecksTheAnswers() {
        ApplyQuestionActivity apply = follow(newcomerJoins("10002"), ApplyQuestionActivity.class);
        LinearLayout questions = apply.findViewById(R.id.question_content);
        // Questions load asynchronously; group 10002 has one question, so one row is expected.
        waitFor(() -> questions.getChildCount() == 1);
        assertEquals("公司在哪个城市？", ((TextView) questions.findViewById(R.id.tv_question)).getText().toString());
        EditText answer = questions.findViewById(R.id.et_answer);
        // The empty answer is refused with a toast straight away, so no wait is needed before the
        // assertion.
        clickRight(apply);
        assertTrue(ShadowToast.showedToast("请输入答案"));

        answer.setText("北京");
        clickRight(apply);
        // A wrong answer is judged by the server, so its toast arrives later and must be waited
        // for.
        waitFor(() -> "回答问题错误".equals(ShadowToast.getTextOfLatestToast()));
        answer.setText("上海");
        clickRight(apply);
        ApplyResultActivity result = follow(apply, ApplyResultActivity.class);
        assertEquals("加群成功", text(result, R.id.result_msg));
        // 3 is the role value every successful join in these tests leaves under 1002.
        assertEquals(3, (int) groups().group(10002).roles.get(1002L));
    }

    @Test
    public void directWayMakesAMemberAtOnce() {
        // With direct joining the apply tap leads straight to the result screen, with no form in
        // between.
        ApplyResultActivity result = follow(newcomerJoins("10003"), ApplyResultActivity.class);
        assertEquals("加群成功", text(result, R.id.result_msg));
        assertEquals(3, (int) groups().group(10003).roles.get(1002L));

        // Looking the card up again in the same list checks that its button text follows the new
        // membership.
        ShowGroupMsgActivity card = findGroup(list, "10003");
        waitFor(() -> text(card, R.id.apply_group).equals("你已在该群"));
    }

    @Test
    public void aQuestionGroupWithoutQuestionsTakesTheRequestWithoutAnswers() {
        // Emptied on the server side before the question screen loads.
        groups().group(10002).questions.clear();
        ApplyQuestionActivity apply = follow(newcomerJoins("10002"), ApplyQuestionActivity.class);
        // The loading dialog closing marks the end of question loading; only then does an empty
        // container mean no questions.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((LinearLayout) apply.findViewById(R.id.question_content)).getChildCount());
        clickRight(apply);
        assertEquals("加群成功", text(follow(apply, ApplyResultActivity.class), R.id.result_msg));
    }

    @Test
    public void aQuestionWithADashIsOneRowWithItsOwnAnswer() {
        // Adds a second question whose text contains a dash; the checks below require it to stay
        // one row with its own answer field.
        groups().group(10002).questions.add(new GroupPaths.Question(90, "逆变器型号？(如 PN-5K)", "PN5K"));
        ApplyQuestionActivity apply = follow(newcomerJoins("10002"), ApplyQuestionActivity.class);
        LinearLayout questions = apply.findViewById(R.id.question_content);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // One row for the existing question plus one for the added one.
        assertEquals(2, questions.getChildCount());
        assertEquals("逆变器型号？(如 PN-5K)", text(questions.getChildAt(1), R.id.tv_question));
        ((EditText) questions.getChildAt(0).findViewById(R.id.et_answer)).setText("上海");
        ((EditText) questions.getChildAt(1).findViewById(R.id.et_answer)).setText("PN5K");
        clickRight(apply);
        assertEquals("加群成功", text(follow(apply, ApplyResultActivity.class), R.id.result_msg));
    }
}
