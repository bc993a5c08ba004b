/*
 * Lets a user apply to join a group by answering the group's questions. onCreate asks
 * UpdateGroupPresenter for the questions; listOfQuestions records their ids and texts, and
 * refreshAnswers builds one input row per question. Pressing send runs applyGroup, which checks
 * that every row is filled. It then maps each question id to its answer, serializes that with the
 * group and user ids through Gson, and sends it through ApplyGroupPresenter. applySuccess or
 * applyFail then either opens ApplyResultActivity and finishes, or shows a message.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ApplyGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IApplyGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IUpdateGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.UpdateGroupPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyQuestionActivity extends BaseActivity implements View.OnClickListener, IUpdateGroupView, IApplyGroupView {
    /**
     * Read from the intent and passed on, as a string, to ApplyResultActivity. It is -1 when the
     * extra is absent, as is groupNo.
     */
    private int joinWay;
    private int groupNo;

    private LinearLayout questionContent;
    private UpdateGroupPresenter updateGroupPresenter;
    private List<String> titles = new ArrayList<>();
    /**
     * The questions' answer fields joined with "-" separators.
     */
    private String answers = "";
    /**
     * questions, answerEts and questionIds are filled in the same order, so index i refers to the
     * same question in each.
     */
    private List<TextView> questions = new ArrayList<>();
    private List<EditText> answerEts = new ArrayList<>();
    private List<String> questionIds = new ArrayList<>();

    private LoadingDialog loadingDialog;

    private ApplyGroupPresenter applyGroupPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, since the base class calls initView, which
        // needs the fields to be set.
        if(getIntent() != null){
            joinWay = getIntent().getIntExtra("joinWay",-1);
            groupNo = getIntent().getIntExtra("groupNo",-1);
        }
        super.onCreate(savedInstanceState);
        updateGroupPresenter = new UpdateGroupPresenter();
        updateGroupPresenter.onViewAttached(this);
        // The question request goes out once per creation. The dialog shown here is closed by
        // listOfQuestions or updateGroupFail.
        Map<String,String> params = new HashMap<>();
        params.put("groupNo",groupNo+"");
        updateGroupPresenter.listOfQuestion(params);
        showLoading();

        applyGroupPresenter = new ApplyGroupPresenter();
        applyGroupPresenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        tv_title.setText("申请加群");
        tv_right.setText("发送");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        questionContent = findViewById(R.id.question_content);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_right){
            applyGroup();
        }
    }

    /**
     * Stops at the first empty field and sends nothing. With no questions, the loop finds nothing
     * empty and an empty qaMap is sent.
     */
    private void applyGroup(){
        boolean emptyAnswer = false;
        for (EditText et : answerEts){
            String answer = et.getText().toString();
            if(TextUtils.isEmpty(answer)){
                emptyAnswer = true;
                break;
            }
        }
        if(emptyAnswer){
            ToastUtil.showMessage("请输入答案");
        }else {
            showLoading();
            ApplyMsg applyMsg = new ApplyMsg();
            applyMsg.setGroupNo(groupNo+"");
            applyMsg.setUserId("" + LocalData.getInstance().getUserId());
            Map<String,String> params = new HashMap<>();
            // Pairs answer i with question id i. Two questions with the same id would leave only
            // the later answer in the map.
            for (int i = 0; i < answerEts.size(); i++){
                params.put(questionIds.get(i),answerEts.get(i).getText().toString());
            }
            applyMsg.setQaMap(params);
            Gson gson = new Gson();
            applyGroupPresenter.sendJoinRegist(gson.toJson(applyMsg));
        }
    }

    @Override
    public void updateGroupFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    @Override
    public void updateGroupSuccess(String msg) {

    }

    @Override
    public void listOfQuestions(JSONArray jarray) {
        dismissLoading();
        for (int i = 0;i < jarray.length(); i++){
            JSONObject jQuestion = jarray.optJSONObject(i);
            questionIds.add(jQuestion.optString("id"));
            // One text per question id, so each row lines up with questionIds whatever the text
            // holds.
            titles.add(jQuestion.optString("question"));
            // Answers "a" and "b" build "a-b-" here, which is trimmed to "a-b" below.
            answers = answers + jQuestion.optString("answer") + "-";
        }
        // Drops the trailing "-" only when something was appended.
        if (jarray.length() > 0) {
            answers = answers.substring(0,answers.length() - 1);
        }
        refreshAnswers();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }
    /**
     * Builds one row per title, inflating each without a parent and adding it to questionContent
     * in question order.
     */
    private void refreshAnswers(){
        questionContent.removeAllViews();
        String[] answerList = answers.split("-");

        for (int i = 0;i < titles.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.item_apply_question,null);
            TextView question = view.findViewById(R.id.tv_question);
            EditText answer = view.findViewById(R.id.et_answer);
            question.setText(titles.get(i));
            questions.add(question);
            answerEts.add(answer);
            questionContent.addView(view);
        }
    }

    @Override
    public void applySuccess(String msg) {
        dismissLoading();
        // An empty message and code 2010 both count as a sent application and open the result
        // page. Codes 2006 and 2009 show a message and keep the user here. Any other code only
        // closes the dialog.
        if(TextUtils.isEmpty(msg)){
            Intent intent = new Intent(this,ApplyResultActivity.class);
            intent.putExtra("joinWay",joinWay+"");
            startActivity(intent);
            finish();
        }else {
            switch (msg){
                case "2006":
                    //加群信息不存在
                    ToastUtil.showMessage("加群信息不存在");
                    break;
                case "2010":
                    Intent intent = new Intent(this,ApplyResultActivity.class);
                    intent.putExtra("joinWay",joinWay+"");
                    startActivity(intent);
                    finish();
                    break;
                case "2009":
                    //回答问题错误
                    ToastUtil.showMessage("回答问题错误");
                    break;
            }
        }
    }

    @Override
    public void applyFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    /**
     * Request body. Gson writes groupNo, userId and qaMap under those names, with qaMap as an
     * object from question id to answer.
     */
    class ApplyMsg{
        String groupNo;
        String userId;
        Map<String,String> qaMap;

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Map<String, String> getQaMap() {
            return qaMap;
        }

        public void setQaMap(Map<String, String> qaMap) {
            this.qaMap = qaMap;
        }
    }
}
