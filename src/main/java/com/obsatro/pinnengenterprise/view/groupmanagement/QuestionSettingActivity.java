/*
 * Edits a group's join questions as rows, each with a numbered title, a question and an answer.
 * The incoming joined strings are split into rows, and on confirm the rows are joined again and
 * returned. Three parallel lists hold each row's title, question and answer views in the same
 * order as the rows in questionContent. refreshLayout and submitQuestions rely on that order.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits between one and three question/answer pairs. The result is returned as SEPARATOR-joined
 * strings under result code 101.
 */
public class QuestionSettingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Joins the questions, and the answers, passed between this screen and the join-way screen: a
     * control character, which no typed question or answer holds.
     */
    static final String SEPARATOR = "\u001F";

    /**
     * Index i of each of these lists belongs to row i of questionContent. Adding or deleting a row
     * updates all three together.
     */
    private List<TextView> questionTitles = new ArrayList<>();
    private ImageView addQuestion;
    private LinearLayout questionContent;

    private List<EditText> etQuestions = new ArrayList<>();
    private List<EditText> etAnswers = new ArrayList<>();
    private String titles = "";
    private String answers = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        if(getIntent()!=null){
            // These values come from JoinGroupWayActivity's extras and may be empty, in which case
            // one blank row is shown.
            titles = getIntent().getStringExtra("titles");
            answers = getIntent().getStringExtra("answers");
        }
        tv_title.setText("设置问题");
        tv_right.setText("确定");
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        addQuestion = findViewById(R.id.add_question);
        addQuestion.setOnClickListener(this);
        questionContent = findViewById(R.id.question_content);

        if(TextUtils.isEmpty(titles)){
            addQuestionLayout("","");
        }else{
            String[] titleArray = titles.split(SEPARATOR);
            String[] answerArray = answers.split(SEPARATOR);
            // Questions and answers are paired by index, so the answer string has to split into at
            // least as many parts as the title string.
            for (int i =0;i<titleArray.length;i++){
                addQuestionLayout(titleArray[i],answerArray[i]);
            }
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_question:
                // The cap is checked against the current row count, so no more than three rows can
                // exist.
                if(questionContent.getChildCount() < 3){
                    addQuestionLayout("","");
                }else {
                    ToastUtil.showMessage("最多设置3个问题");
                }
                break;
            case R.id.tv_right:
                submitQuestions();
                break;
        }
    }

    /**
     * Any row with an empty question or answer stops the submit with a toast. By then titles and
     * answers have already been cleared, but they are rebuilt on the next attempt. Example: rows
     * ("A","x") and ("B","y") return titles "A<sep>B" and answers "x<sep>y".
     */
    private void submitQuestions() {
        titles = "";
        answers = "";
        for (int i = 0; i < etQuestions.size(); i++) {
            if(TextUtils.isEmpty(etQuestions.get(i).getText().toString()) || TextUtils.isEmpty(etAnswers.get(i).getText().toString())){
                ToastUtil.showMessage("请填写完整信息");
                return;
            }
            titles +=etQuestions.get(i).getText().toString() + SEPARATOR;
            answers +=etAnswers.get(i).getText().toString() + SEPARATOR;
        }
        // Removes the trailing SEPARATOR. At least one row always exists, so the strings are never
        // empty here.
        titles=titles.substring(0,titles.length()-1);
        answers=answers.substring(0,answers.length()-1);
        Intent intent = new Intent();
        intent.putExtra("titles",titles);
        intent.putExtra("answers",answers);
        setResult(101,intent);
        finish();
    }

    /**
     * Each row's views are added to the three lists before the row itself is added, so
     * refreshLayout can number the new row. Its delete button keeps at least one row and removes
     * the row's views from every list before renumbering.
     */
    private void addQuestionLayout(String question,String answer){
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_question,null);
        TextView questionTitle = itemView.findViewById(R.id.question_title);
        EditText etQuestion = itemView.findViewById(R.id.et_question);
        etQuestion.setText(question);
        EditText etAnswer = itemView.findViewById(R.id.et_answer);
        etAnswer.setText(answer);
        ImageView questionDelete = itemView.findViewById(R.id.question_delete);
        questionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(questionContent.getChildCount() > 1){
                    questionContent.removeView(itemView);
                    questionTitles.remove(questionTitle);
                    etQuestions.remove(etQuestion);
                    etAnswers.remove(etAnswer);
                    refreshLayout();
                }else {
                    ToastUtil.showMessage("最少设置一个问题");
                }
            }
        });
        questionTitles.add(questionTitle);
        etQuestions.add(etQuestion);
        etAnswers.add(etAnswer);

        questionContent.addView(itemView);
        refreshLayout();
    }

    /**
     * Labels the rows by position as question 1, question 2 and so on. For example, after the
     * first of three rows is deleted, the remaining two are relabeled 1 and 2.
     */
    private void refreshLayout() {
        int count = questionContent.getChildCount();
        for(int i = 0; i < count ; i++){
            questionTitles.get(i).setText("问题"+ String.valueOf(i+1));

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
