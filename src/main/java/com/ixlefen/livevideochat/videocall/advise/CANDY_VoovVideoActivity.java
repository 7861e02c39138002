/*
 * Lists thirteen chat room categories in a vertical RecyclerView below a banner ad. onCreate fills
 * three parallel lists, for titles, descriptions and drawable ids, in the same order. It then
 * hands all three to a VoovAdapter set on the RecyclerView. Unlike the other advise screens it has
 * no click handling and never touches the shared click count or interstitial of
 * CANDY_AdviceFirst_Activity.
 */
package com.ixlefen.livevideochat.videocall.advise;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greedygame.core.adview.GGAdview;
import com.ixlefen.livevideochat.videocall.R;

import java.util.ArrayList;

import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import app.video.chat.rooms.adapter.VoovAdapter;

public class CANDY_VoovVideoActivity extends AppCompatActivity {


    public RelativeLayout adContainer;
    public GGAdview adView;

    public RecyclerView recyclerView;
    /**
     * The three lists are filled in matching order, each to 13 items. An insert or removal must
     * happen at the same position in all three so their sizes and order stay aligned.
     */
    public ArrayList<String> titles, descriptions;
    public ArrayList<Integer> imageIds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__voov_video);

        adContainer = findViewById(R.id.admob);

        // The banner is created with the application context and attached before loading. Its
        // callbacks leave the list untouched.
        adView = new GGAdview(getApplicationContext());
        adView.setUnitId("YOUR_BANNER_UNIT_ID");
        adContainer.addView(adView);
        adView.loadAd(new AdViewListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLoadFailed(AdError adError) {
                String error = "Ad Load Failed " + adError;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdRefreshed() {

            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        // setHasFixedSize(true) lets RecyclerView skip a relayout of itself when the adapter's
        // contents change.
        recyclerView.setHasFixedSize(true);
        // Vertical orientation with reverseLayout false puts adapter position 0 at the top and
        // later positions below it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Thirteen titles, in the order that the descriptions and imageIds below follow. For
        // example, index 1 is Family & Home, which lines up with family_img.
        titles = new ArrayList<>();
        titles.add("18+ Friends");
        titles.add("Family & Home");
        titles.add("Adult");
        titles.add("Regional");
        titles.add("Romance");
        titles.add("Girls Only");
        titles.add("Conference");
        titles.add("Business");
        titles.add("Desi Chats");
        titles.add("Stranger");
        titles.add("Models");
        titles.add("Bollywood");
        titles.add("Hollywood");

        // Descriptions match titles position by position. For example, index 7 goes with Business
        // and business_img.
        descriptions = new ArrayList<>();
        descriptions.add("You can chat with stranger,dating,flirt,make friends and discuss any topic in the group chat.");
        descriptions.add("Family chat room is online for decent friendly famillies and fanily friends.");
        descriptions.add("Adult chat room with no membership or registation,chat online with strangers,one-on-one or in large group chats.");
        descriptions.add("Tru our regional chat room to meet chatters near your on in nearby areas.");
        descriptions.add("Every person is looking for love and now you can find true love with romance chat room.");
        descriptions.add("Chat with girls for feel! girls chat rooms without login to talk to youg girls and make friends online.");
        descriptions.add("Group chat-user the free chat rooms to your advantage and enjoy group chat with a number of people.");
        descriptions.add("Chat about your business in free business chat rooms.");
        descriptions.add("Free desi chatting online desi online chat rooms desi chat rooms.");
        descriptions.add("Stranger chat & free chatroom with strangers online.talk to random strangers in random chat.");
        descriptions.add("100% FREE Model chat rooms.join the hottest model chatrooms online!");
        descriptions.add("You can join mumbai chat rooms to discuss about latest hindi movies and your favorite girls and boys in bollywood.");
        descriptions.add("Chat with thousands of people in hollywood who are online right now!");

        imageIds = new ArrayList<>();
        // Drawable resource ids are stored as Integers. Index 0 uses egh, to line up with the 18+
        // Friends title.
        imageIds.add(R.drawable.egh);
        imageIds.add(R.drawable.family_img);
        imageIds.add(R.drawable.adult_img);
        imageIds.add(R.drawable.regional_img);
        imageIds.add(R.drawable.romance_img);
        imageIds.add(R.drawable.girls_img);
        imageIds.add(R.drawable.conference_img);
        imageIds.add(R.drawable.business_img);
        imageIds.add(R.drawable.desi_chat_img);
        imageIds.add(R.drawable.stranger_img);
        imageIds.add(R.drawable.model_img);
        imageIds.add(R.drawable.bollywood_img);
        imageIds.add(R.drawable.hollywood_img);

        // The adapter is created only after all three lists are complete, so it receives 13
        // entries in each.
        VoovAdapter adapter = new VoovAdapter(this, titles, descriptions, imageIds);
        recyclerView.setAdapter(adapter);
    }

    /**
     * onResume only defers to the superclass. Nothing is reloaded when the user returns to this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    }
