/*
 * Lets a group admin choose how users may join a group and saves that choice to the server. The
 * current join type and group number arrive as extras. For the question-based types, the existing
 * questions are requested through UpdateGroupPresenter and arrive in listOfQuestions. Questions
 * edited on QuestionSettingActivity come back through onActivityResult, and both paths end in
 * refreshAnswers redrawing the list. The title bar's right button validates the choice, serializes
 * a JoinWayData with Gson and sends it. The presenter's success callback closes the screen, and
 * its failure callback leaves it open with a message.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IUpdateGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.UpdateGroupPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for choosing how users join a group. Join types are the strings "1" (admin approval), "2"
 * (answer questions), "3" (join directly) and "4" (questions plus admin approval). Questions and
 * answers are held as strings joined with QuestionSettingActivity.SEPARATOR, one part per question.
 */
public class JoinGroupWayActivity  extends BaseActivity implements RadioGroup.OnCheckedChangeListener,  View.OnClickListener, IUpdateGroupView {

    private RadioGroup verificationWay;
    /**
     * Current join type, "1" to "4". onCheckedChanged keeps it in step with the checked radio
     * button, and it is sent as joinType.
     */
    private String jionWay;
    private String groupNo;
    private LinearLayout llQuestion;
    private LinearLayout questionContent;
    /**
     * Question texts and their answers, each joined with the separator. Empty means no questions
     * have been set or loaded yet.
     */
    private String titles = "";
    private String answers = "";
    private UpdateGroupPresenter updateGroupPresenter;
    private LoadingDialog loadingDialog;
    private TextView tvIntroduction;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_group_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so jionWay already holds a value from here
        // on. A missing or empty joinWay falls back to "1".
        if(getIntent()!=null) {
            jionWay = TextUtils.isEmpty(getIntent().getStringExtra("joinWay"))?"1":getIntent().getStringExtra("joinWay");
            groupNo = getIntent().getStringExtra("groupNo");
        }
        super.onCreate(savedInstanceState);
        // The presenter is attached before the question request so that its callbacks reach this
        // activity.
        updateGroupPresenter = new UpdateGroupPresenter();
        updateGroupPresenter.onViewAttached(this);
        // Only the two question-based types load their existing questions. The reply arrives later
        // in listOfQuestions.
        if (jionWay.equals("2") || jionWay.equals("4") ){
            Map<String,String> data = new HashMap<>();
            data.put("groupNo",groupNo);
            updateGroupPresenter.listOfQuestion(data);
        }
    }

    @Override
    protected void initView() {
        tv_title.setText("选择加群方式");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        tv_right.setOnClickListener(this);

        verificationWay = findViewById(R.id.verification_way);
        verificationWay.setOnCheckedChangeListener(this);
        llQuestion = findViewById(R.id.ll_question);
        questionContent = findViewById(R.id.question_content);
        llQuestion.setOnClickListener(this);
        tvIntroduction = findViewById(R.id.tv_introduction);
        // Checking a button fires onCheckedChanged, which sets the question row's visibility and
        // the explanation text for the starting type.
        setChooseButton(jionWay);
        // Before any questions arrive, titles is empty, so this draws the single blank placeholder
        // row.
        refreshAnswers();
    }

    /**
     * Together the two switches check the button whose number matches the join type. For example,
     * "2" maps to 1 and then to button2, and "4" maps to 0 and then to button4. Any other value
     * leaves id at -1 and checks nothing.
     */
    private void setChooseButton(String jionWay) {
        int id = -1;
        switch (jionWay){
            case "1":
                id = 3;
                break;
            case "2":
                id = 1;
                break;
            case "3":
                id = 2;
                break;
            case "4":
                id = 0;
                break;
        }
        switch (id) {
            case 0:
                verificationWay.check(R.id.button4);
                break;
            case 1:
                verificationWay.check(R.id.button2);
                break;
            case 2:
                verificationWay.check(R.id.button3);
                break;
            case 3:
                verificationWay.check(R.id.button1);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.button1:
                jionWay = "1";
                llQuestion.setVisibility(View.GONE);
                tvIntroduction.setText("加入群组时，需要管理员审核通过才能加入群组。");
                break;
            case R.id.button2:
                jionWay = "2";
                llQuestion.setVisibility(View.VISIBLE);
                tvIntroduction.setText("加入群组时，需要正确回答问题才能加入群组。");
                break;
            case R.id.button3:
                jionWay = "3";
                llQuestion.setVisibility(View.GONE);
                tvIntroduction.setText("直接入群。");
                break;
            case R.id.button4:
                jionWay = "4";
                llQuestion.setVisibility(View.VISIBLE);
                tvIntroduction.setText("加入群组时，需要正确回答问题并且管理员审核通过才能加入群组。");
                break;
        }
    }

    /**
     * The dialog is created on first use and reused after that.
     */
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the editor with the current questions. Its result comes back under result code
            // 101.
            case R.id.ll_question:
                Intent intent = new Intent(this,QuestionSettingActivity.class);
                intent.putExtra("titles",titles);
                intent.putExtra("answers",answers);
                startActivityForResult(intent,100);
                break;
            case R.id.tv_right:
                setJionGroupWay();
                break;
        }
    }

    /**
     * Types "2" and "4" need at least one question; otherwise a toast is shown and nothing is
     * sent. Example, where <sep> is the separator: type "4" with titles "A<sep>B" and answers
     * "x<sep>y" becomes questions [{questionOrder 1, A, x}, {questionOrder 2, B, y}]. For types
     * "1" and "3", questions stays null.
     */
    private void setJionGroupWay() {

        if((jionWay.equals("2")||jionWay.equals("4")) && TextUtils.isEmpty(titles)){
            ToastUtil.showMessage("请设置加群问题");
            return;
        }
        Gson gson=new Gson();
        JoinWayData joinWayData = new JoinWayData();
        joinWayData.setGroupNo(groupNo);
        joinWayData.setJoinType(jionWay);
        if(!TextUtils.isEmpty (titles) && (jionWay.equals("2")||jionWay.equals("4")) ){
            List<Map<String, String>> list = new ArrayList<>();
            // Questions and answers are paired by position after splitting on the separator, which
            // no text holds, so both strings split into the same number of parts.
            String[] titleArray = titles.split(QuestionSettingActivity.SEPARATOR);
            String[] answerArray = answers.split(QuestionSettingActivity.SEPARATOR);
            for (int i = 0; i < titleArray.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("questionOrder" , (i+1)+"");
                map.put("question" , titleArray[i]);
                map.put("answer" , answerArray[i]);
                list.add(map);
            }
            joinWayData.setQuestions(list);
        }
        // The dialog stays up until updateGroupSuccess or updateGroupFail dismisses it.
        showLoading();
        updateGroupPresenter.updateGroupJoinWay(gson.toJson(joinWayData));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 101, which QuestionSettingActivity sets on submit, replaces the
        // questions. Leaving the editor any other way keeps the current ones. The request code is
        // not checked.
        if(resultCode == 101){

            if(data!=null){
                titles = data.getStringExtra("titles");
                answers = data.getStringExtra("answers");
                refreshAnswers();
            }
        }
    }

    /**
     * Rebuilds the list from scratch on each call. It adds one row per question, paired by index
     * with its answer, or one empty row when there are no questions.
     */
    private void refreshAnswers() {
        questionContent.removeAllViews();
        if(TextUtils.isEmpty(titles)){
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_group_question,null);
            TextView questionTitle = itemView.findViewById(R.id.tv_question);
            TextView answer = itemView.findViewById(R.id.tv_answer);
            questionTitle.setText("");
            answer.setText("");
            questionContent.addView(itemView);
        }else{
            String[] titleArray = titles.split(QuestionSettingActivity.SEPARATOR);
            String[] answerArray = answers.split(QuestionSettingActivity.SEPARATOR);
            for (int i =0;i<titleArray.length;i++){
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_group_question,null);
                TextView questionTitle = itemView.findViewById(R.id.tv_question);
                TextView answer = itemView.findViewById(R.id.tv_answer);
                questionTitle.setText(titleArray[i]);
                answer.setText(answerArray[i]);
                questionContent.addView(itemView);
            }
        }
    }


    @Override
    public void updateGroupSuccess(String msg) {
        dismissLoading();
        finish();
    }

    @Override
    public void updateGroupFail(String msg) {
        // On failure the screen stays open so the admin can try again.
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    /**
     * Joins the server questions with the separator. The result is appended to the current
     * strings, so a second call would add to earlier content rather than replace it.
     */
    @Override
    public void listOfQuestions(JSONArray array) {
        // Example: questions "A" and "B" build "A<sep>B<sep>", and the one-character trim below
        // leaves "A<sep>B".
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            titles += jsonObject.optString("question") + QuestionSettingActivity.SEPARATOR;
            answers += jsonObject.optString("answer")+ QuestionSettingActivity.SEPARATOR;
        }
        // strip the trailing separator only when something was appended
        if (array.length() > 0) {
            titles = titles.substring(0,titles.length()-1);
            answers = answers.substring(0,answers.length()-1);
        }
        refreshAnswers();
    }

    /**
     * Request body serialized by Gson. Its fields groupNo, joinType and questions become the JSON
     * keys, and each question map holds questionOrder, question and answer.
     */
    class JoinWayData{
        private String groupNo;
        private String joinType;
        private List<Map<String, String>> questions;

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }

        public String getJoinType() {
            return joinType;
        }

        public void setJoinType(String joinType) {
            this.joinType = joinType;
        }

        public List<Map<String, String>> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Map<String, String>> questions) {
            this.questions = questions;
        }
    }
}
