/*
 * Shows one event's details: title, header image, a multi-line summary, a tappable info line that
 * opens the dialer, a ticket button and a share button. The media id comes from the fragment
 * arguments. onStart connects a MediaBrowserCompat to MusicLibraryService, the connection callback
 * subscribes to that id, and the subscription callback fills the views from the single returned
 * item's description and extras. The click listeners read the same item field, so they do nothing
 * until a load has stored it. onStop disconnects, and the next onStart connects and loads again.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.WebActivity;
import com.bribevan.androidradio.media.MusicLibraryService;
import com.bribevan.androidradio.util.AnalyticsManager;
import com.bribevan.domain.Logger;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EventDetailsFragment extends Fragment {
    private static final String TAG = "EventDetailsFragment";

  /**
   * Resolved through Koin only when getValue is first called, which happens when an event item
   * loads.
   */
  private final Lazy<AnalyticsManager> analyticsManager =  KoinJavaComponent.inject(AnalyticsManager.class);
    /**
     * Stays null when the fragment has no arguments, and is passed as-is to subscribe.
     */
    private String mMediaId;
    private TextView mTitleText;
    private TextView mText1;
    private TextView mText2;
    private LinearLayout mButtonLayout;
    private ImageButton mShareButton;
    private TextView mBuyButton;
    private TextView mCallText;
    private ImageView mImage;

    private MediaBrowserCompat mMediaBrowser;
    /**
     * Set only when a subscription returns exactly one child; every click handler checks it for
     * null first.
     */
    private MediaBrowserCompat.MediaItem item;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.event_details_fragment, container, false);
        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }
        // The casts assume the host is an AppCompatActivity. setSupportActionBar must come first
        // so that getSupportActionBar returns the bar backed by this toolbar, whose title is then
        // cleared and whose up arrow is shown.
        Toolbar toolbar = v.findViewById(R.id.event_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitleText = (TextView) v.findViewById(R.id.event_details_name_text);
        mImage = (ImageView) v.findViewById(R.id.collapsing_image);
        mText1 = (TextView) v.findViewById(R.id.event_text1);
        mText2 = (TextView) v.findViewById(R.id.event_text2);
        mCallText = (TextView) v.findViewById(R.id.event_call_text);
        mButtonLayout = (LinearLayout) v.findViewById(R.id.button_layout);
        mShareButton = (ImageButton) v.findViewById(R.id.action_share);
        mBuyButton = (TextView) v.findViewById(R.id.buy_btn);

        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only when the ticket extra is a non-empty string or the
                // ATTR_EVENT_TICKET2 flag is true, the same test used further down to show the
                // button layout.
                if(item != null && item.getDescription() != null && item.getDescription().getExtras() != null && ((item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TICKET") != null && !item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TICKET").isEmpty()) || item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_EVENT_TICKET2"))) {

                    // A direct ticket URL wins; only without one is a URL built by appending the
                    // event id to a fixed tickets path. With the flag set but no event id, the tap
                    // does nothing.
                    if(item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TICKET") != null && !item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TICKET").isEmpty()) {
                        Intent i = new Intent(getActivity(), WebActivity.class);
                        i.putExtra("URL", item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TICKET"));
                        startActivity(i);
                    }else {
                        if(item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_ID") != null && !item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_ID").isEmpty()) {
                            Intent i = new Intent(getActivity(), WebActivity.class);
                            i.putExtra("URL", "https://www.bribevan.com/tickets/event/" + item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_ID"));
                            startActivity(i);
                        }

                    }
                }
            }
        });

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a non-empty share text, which is sent as plain text through a
                // chooser titled Share Event.
                if(item != null && item.getDescription() != null && item.getDescription().getExtras() != null && item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT") != null && !item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT").isEmpty()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Event"));
                }
            }
        });

        // Built on each view creation but not connected here; onStart connects it.
        // mConnectionCallback is already set because field initializers run before onCreateView.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), MusicLibraryService.class), mConnectionCallback, null);



        return v;

    }

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {
            Logger.Companion.d("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(),TAG);
            // Only a result of exactly one child is shown; zero or several children leave the
            // views as inflated.
            if (children.size() == 1) {
                item = children.get(0);
                // Shown up front; the extras check further down may hide it again, and with no
                // extras it stays visible.
                mButtonLayout.setVisibility(View.VISIBLE);
                MediaDescriptionCompat mediaDescriptionCompat = item.getDescription();
                CharSequence subTitleSpannable = mediaDescriptionCompat.getSubtitle();
                CharSequence titleSpannable = mediaDescriptionCompat.getTitle();

                // A null title or subtitle becomes an empty string, so the analytics label is
                // never built from null. For title Gala and no subtitle, the label is "Gala - ".
                String subtitle = subTitleSpannable == null ? "" : subTitleSpannable.toString();
                String title = titleSpannable == null ? "" : titleSpannable.toString();
                analyticsManager.getValue().trackEventViewed(title + " - " + subtitle);

                if ( item.getDescription() != null) {

                    // The image loads only when the icon URI has a non-empty path, with the
                    // detailsBackground color as a placeholder until Glide finishes.
                    if(item.getDescription().getIconUri() != null && !item.getDescription().getIconUri().getPath().isEmpty()) {
                        Glide.with(EventDetailsFragment.this)
                                .load(item.getDescription().getIconUri())
                                .placeholder(R.color.detailsBackground)
                                .into(mImage);
                    }
                    if(item.getDescription().getTitle() != null && !item.getDescription().getTitle().toString().isEmpty())
                    {
                        mTitleText.setText(item.getDescription().getTitle().toString());
                        mTitleText.setSelected(true);
                    }
                    // s collects the summary lines for mText1: subtitle, location, address with
                    // city, then time, joined by CRLF. For subtitle Fri, location Hall, address 1
                    // Main St, city Town and time 8pm, it becomes Fri, Hall, 1 Main St Town and
                    // 8pm on four lines.
                    String s = "";
                    if(item.getDescription().getSubtitle() != null && !item.getDescription().getSubtitle().toString().isEmpty())
                        s = item.getDescription().getSubtitle().toString();


                    Bundle extras = item.getDescription().getExtras();
                    if(extras != null) {
                        String s1 =  extras.getString("com.bribevan.androidradio.ATTR_EVENT_LOCATION");
                        String s2 =  extras.getString("com.bribevan.androidradio.ATTR_EVENT_ADDRESS");
                        String s8 =  extras.getString("com.bribevan.androidradio.ATTR_EVENT_CITY");
                        String s3 =  extras.getString("com.bribevan.androidradio.ATTR_EVENT_TIME");
                        String s4 =  extras.getString("com.bribevan.androidradio.ATTR_EVENT_INFO");
                        String s5 =  extras.getString("com.bribevan.androidradio.ATTR_EVENT_TICKET");
                        // getBoolean yields false when the key is missing, so events without the
                        // flag depend on the ticket string alone.
                        Boolean s6 = extras.getBoolean("com.bribevan.androidradio.ATTR_EVENT_TICKET2");
                        String s7 = extras.getString("com.bribevan.androidradio.ATTR_EVENT_DESC");
                        String s9 =  extras.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT");

                        // Set in both branches so the share icon always matches the current
                        // extras.
                        if(s9 != null && !s9.isEmpty()) {
                            mShareButton.setVisibility(View.VISIBLE);
                        }else {
                            mShareButton.setVisibility(View.GONE);
                        }

                        if(s1 != null && !s1.isEmpty()) {
                            if(s != "")
                                s += "\r\n";
                            s += s1;
                        }
                        if(s2 != null && !s2.isEmpty()) {
                            if(s != "")
                                s += "\r\n";
                            s += s2;
                            // Address and city share one line, separated by a space; a city with
                            // no address gets a line of its own.
                            if(s8 != null && !s8.isEmpty())
                                s += " " + s8;
                        }else if(s8 != null && !s8.isEmpty()){
                            if(s != "")
                                s += "\r\n";
                            s += s8;
                        }

                        if(s3 != null && !s3.isEmpty()) {
                            if(s != "")
                                s += "\r\n";
                            s += s3;
                        }

                        if(s4 != null && !s4.isEmpty()) {
                            // The value is prefixed with "Info: " and the span starts at 6, the
                            // prefix's length, so only the value is clickable. For value 12345 the
                            // text is "Info: 12345" and the span covers 6 to 11.
                            SpannableString ss = new SpannableString("Info: " + s4);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    // The span reads its own start and end back from the
                                    // TextView's text, so the dialed number is exactly the spanned
                                    // value; here 12345 gives tel:12345. ACTION_DIAL only opens
                                    // the dialer and places no call.
                                    TextView tv = (TextView) textView;
                                    Spanned span = (Spanned) tv.getText();
                                    int start = span.getSpanStart(this);
                                    int end = span.getSpanEnd(this);
                                    String defaultPhoneNumber = span.subSequence(start, end).toString();
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + defaultPhoneNumber);
                                    dialIntent.setData(data);
                                    startActivity(dialIntent);
                                }

                                // Draws the link underlined and in white instead of the default
                                // link color.
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(true);
                                    ds.setColor(Color.WHITE);
                                }
                            };
                            ss.setSpan(clickableSpan, 6, ("Info: " + s4).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mCallText.setText(ss);
                            // Without LinkMovementMethod the TextView would not pass taps to the
                            // ClickableSpan.
                            mCallText.setMovementMethod(LinkMovementMethod.getInstance());
                            mCallText.setVisibility(View.VISIBLE);

                        }else {
                            mCallText.setVisibility(View.GONE);
                        }

                        // Hides the ticket area only when there is neither a ticket URL nor the
                        // flag, mirroring the test in the buy click handler.
                        if((s5 == null || s5.isEmpty()) && s6 == false){
                            mButtonLayout.setVisibility(View.GONE);

                        }else {
                            mButtonLayout.setVisibility(View.VISIBLE);
                        }

                        // The description goes to mText2, separate from the summary in mText1.
                        if(s7 != null && !s7.isEmpty()) {
                            mText2.setText(s7);
                            mText2.setVisibility(View.VISIBLE);
                        }else {
                            mText2.setVisibility(View.GONE);
                        }
                    }

                    // This check sits outside the extras block, so a subtitle alone still fills
                    // mText1 when the item has no extras.
                    if(!s.isEmpty()) {

                        mText1.setText(s);
                        mText1.setVisibility(View.VISIBLE);
                    }else {
                        mText1.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Errors are ignored, leaving the views as they were.
        @Override
        public void onError(String id) {
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Subscribing is only valid once connected, so it happens here rather than in
                    // onCreateView.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                }

                // Suspension and failure are ignored, and no retry is made until the next onStart.
                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                }
            };

    @Override
    public void onStart()
    {
        super.onStart();
        // Each start reconnects, which resubscribes and reloads the item, so the event-viewed
        // analytics call runs again after every stop and start.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting drops the subscription, so no load reaches the views while the fragment is
        // stopped.
        mMediaBrowser.disconnect();
    }
}
