/*
 * Collects a rating of a doctor for one chat: two sub-ratings, an overall bar recomputed from
 * them, and a free-text comment. The values are posted with GradeDocSev. On success the chat's
 * flag in the local ChatSV store is set to 4 and the screen closes. On failure the submit button
 * is restored so the user can try again.
 */
package com.raltenia.kangbao.online.chat2doc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.ChatSV;
import com.raltenia.kangbao.webservice.GradeDocSev;
import com.pribefen.yby.R;

/**
 * 图文问诊 评价
 */
public class GreadDocActivity extends Activity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener
{
    MyApplication application;
    ChatSV chatSV;
    /**
     * Chat and doctor ids from the intent; each is -1 when its extra is absent, and both are
     * passed unchanged to the request.
     */
    long cid;
    int did;
    View btn_title_left;
    RatingBar rat_total, rat_1, rat_2;
    EditText words;
    Button submit;

    float ratValue_total, ratValue_1, ratValue_2;
    String Dwords;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greaddoc);

        application = (MyApplication) getApplication();

        btn_title_left = findViewById(R.id.bar_title_btn_left);
        btn_title_left.setOnClickListener(this);

        chatSV = new ChatSV(this);

        cid = getIntent().getLongExtra("cid", -1);
        did = getIntent().getIntExtra("did", -1);

        rat_total = (RatingBar) findViewById(R.id.gradedoc_total_rat);
        rat_1 = (RatingBar) findViewById(R.id.gradedoc_1_rat);
        rat_2 = (RatingBar) findViewById(R.id.gradedoc_2_rat);
        words = (EditText) findViewById(R.id.gradedoc_worlds);
        submit = (Button) findViewById(R.id.gradedoc_submit);

        submit.setOnClickListener(this);

        // Only the two sub-rating bars get the listener, because the overall bar is derived from
        // them in onRatingChanged.
        rat_1.setOnRatingBarChangeListener(this);
        rat_2.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.bar_title_btn_left:
            finish();
            break;
        case R.id.gradedoc_submit:
            if (check())
                doSubmit();
            break;
        }
    }

    /**
     * Copies the current ratings and the trimmed comment into the fields that doSubmit sends. It
     * always returns true, so every tap submits, even with an empty comment.
     */
    boolean check()
    {
        ratValue_total = rat_total.getRating();
        ratValue_1 = rat_1.getRating();
        ratValue_2 = rat_2.getRating();
        Dwords = words.getText().toString().trim();
        return true;
    }

    void doSubmit()
    {
        // Disables the button while the request is pending so repeated taps cannot post the rating
        // twice. The button is enabled again only on failure.
        submit.setText(R.string.post_ing);
        submit.setEnabled(false);

        new GradeDocSev(did, application.user.getId(), cid, Dwords, ratValue_total, ratValue_1, ratValue_2)
        {
            @Override
            public void handleResponse(ResObj res)
            {
                if (res.getRET_CODE() == 1)
                {
                    Toast.makeText(GreadDocActivity.this, R.string.grade_success, Toast.LENGTH_SHORT).show();
                    chatSV.setFlag(cid, 4);
                    finish();
                }
                else
                {
                    Toast.makeText(GreadDocActivity.this, R.string.post_fail, Toast.LENGTH_SHORT).show();
                    submit.setText(R.string.grade_submit);
                    submit.setEnabled(true);
                }
            }
        }.excute();
    }

    /**
     * The overall rating is 60% of the first sub-rating plus 40% of the second, whichever bar
     * changed. Example: 5 and 3 give 5×0.6 + 3×0.4 = 4.2.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        float a1 = rat_1.getRating();
        float a2 = rat_2.getRating();
        float mark = (float) ((double) a1 * 0.6 + (double) a2 * 0.4);

        rat_total.setRating(mark);
    }
}
