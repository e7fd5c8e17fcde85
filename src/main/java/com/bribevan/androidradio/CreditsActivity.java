/*
 * Shows a title, a date added, credits text and a tag list passed in as intent extras. Each view
 * is revealed only when its extra is non-empty. Tags arrive as a JSON array string, are joined
 * with ", " into one text, and each tag becomes a white, underlined clickable span. Tapping a tag
 * returns it to the caller as a "phrase" extra with RESULT_OK and finishes. The screen is tracked
 * through Util.track once in onCreate and again on every resume, using the same tag.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bribevan.androidradio.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CreditsActivity extends AppCompatActivity{

    private String mToolbarTitle, mDate, mCredits, mTags, tag;
    private TextView mDateTextView, mCreditsTextView, mTagData;

    @Override
    public void onResume() {
        super.onResume();

        // Uses the tag built in onCreate, which always runs before onResume. It passes true here
        // where onCreate passes false.
        Util.track(this, tag, null, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        Intent intent = getIntent();
        mToolbarTitle = intent.getStringExtra("com.bribevan.androidradio.TOOLBAR_TITLE");
        mDate = intent.getStringExtra("com.bribevan.androidradio.DATE");
        mCredits = intent.getStringExtra("com.bribevan.androidradio.CREDITS");
        mTags = intent.getStringExtra("com.bribevan.androidradio.CREDIT.TAGS");

        tag = "Credits Android: " + mToolbarTitle;
        Util.track(this, tag, null, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.credits_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(mToolbarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDateTextView = (TextView) findViewById(R.id.date_text_view);
        mCreditsTextView = (TextView) findViewById(R.id.credits_text_view);
        mTagData = (TextView) findViewById(R.id.tag_data);

        if (mDate != null && !mDate.isEmpty()) {
            mDateTextView.setVisibility(View.VISIBLE);
            mDateTextView.setText("Date Added: " + mDate);
        }

        if (mCredits != null && !mCredits.isEmpty()) {
            mCreditsTextView.setVisibility(View.VISIBLE);
            mCreditsTextView.setText(mCredits.trim());
        }

        if (mTags != null && !mTags.isEmpty()) {
            // Holds the start and end offsets of each tag in the joined text as consecutive pairs.
            // Each end is exclusive.
            List<Integer> startPos = new ArrayList<>();
            mTagData.setVisibility(View.VISIBLE);

            String myString = "";
            try {
                JSONArray jsonArray = new JSONArray(mTags);
                for (int i=0; i<jsonArray.length(); i++) {
                    myString += jsonArray.get(i).toString();
                    // The start is the previous tag's end plus 2 for the ", " separator. For
                    // ["pop","rock"], "pop" gets 0 to 3 and "rock" gets 5 to 9 in "pop, rock".
                    int offset = startPos.size() > 0 ? startPos.get(startPos.size() - 1) : 0;
                    offset = i == 0 ? offset : offset + 2;
                    startPos.add(0 + offset);
                    startPos.add(0 + offset + jsonArray.get(i).toString().length());

                    if (i != jsonArray.length() - 1) {
                        myString += ", ";
                    }
                }
            } catch (Throwable err) {

            }

            SpannableString ss = new SpannableString(myString);

            // Steps two at a time, so startPos[i] and startPos[i+1] are one tag's bounds.
            for (int i=0; i<startPos.size(); i+=2) {
                ClickableSpan cs = new ClickableSpan(){
                    @Override
                    public void onClick(View textView) {
                        // The span reads its own text back through its start and end in the view's
                        // text, so every span can share this one body without storing its tag.
                        Spanned spanned = (Spanned) ((TextView) textView).getText();
                        String tag = spanned.subSequence(
                                spanned.getSpanStart(this),
                                spanned.getSpanEnd(this)
                        ).toString();

                        try {
                            Intent data = new Intent();
                            data.putExtra("phrase", tag);
                            // The result is set before finish so the calling activity receives the
                            // tapped phrase.
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } catch (Throwable err) {

                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(Color.WHITE);
                    }
                };
                ss.setSpan(
                        cs,
                        startPos.get(i),
                        startPos.get(i+1),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            mTagData.setText(ss);
            // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the tags
            // would not respond.
            mTagData.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }
}
