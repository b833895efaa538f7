/*
 * Lets the user rate a partner from 1 to 5 stars for a given day, and shows the partner's avatar,
 * flag, learning language and grade. init reads the day and a PeopleBean from the launching
 * intent, plus the user's own uid and hash. findView then wires the listeners, and initView fills
 * the profile views. The rating bar listener turns the star value into the score field. The commit
 * button stores that score locally and, when it is nonzero, posts it to the server; the screen
 * closes on success and the bar resets on failure.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.bean.PeopleBean;
import com.briralor.chat.ChatActivity;
import com.briralor.configs.Configs;
import com.briralor.db.ScoredDatabase;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class MarkActivity extends Activity {
    private Context cxt;
    private TextView tv_back, tv_title, tv_name, tv_zx, tv_score, tv_state;
    private ImageView iv_head, iv_gq, iv_chat;
    private RelativeLayout back;
    private Button commit;
    private RatingBar bar;
    private HttpUtils http = new HttpUtils();
    private SharedPreferences sp;
    private String myuid;
    private String myhash;
    private String uid;
    private String date;
    private PeopleBean bean;
    /**
     * Parsed country id; 0 when the bean's value is empty, which hides the flag.
     */
    private int cid;
    /**
     * 1-based position in the yuyan array; 0 means no language text is set.
     */
    private int lid;
    private String[] yuyan;
    /**
     * Grade 1 to 5 selects a badge drawable; 0 removes the badge.
     */
    private int gra;
    /**
     * Stays 0 until the rating bar changes, then holds 1 to 5; a score of 0 is never posted.
     */
    private int score;
    private String grade; // 程度
    private String hxname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark);
        init();
        findView();
        initView();
    }

    
    private void init() {
        // Application context, used for the local score store, the image loader, the chat intent
        // and the toast.
        cxt = getApplicationContext();
        date = getIntent().getStringExtra("day");
        // The launching intent must carry this bean, because its uid and chat username are read
        // straight away.
        bean = (PeopleBean) getIntent().getSerializableExtra("bean");
        uid = bean.getUid();
        hxname = bean.getHxusername();
        yuyan = getResources().getStringArray(R.array.yuyan);
        if (sp == null) {
            sp = getSharedPreferences("CheTool_SP", MODE_PRIVATE);
        }

        myuid = sp.getString("uid", "");
        myhash = sp.getString("hash", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to report this page's session to the analytics SDK.
        MobclickAgent.onResume(this);
    }

    public void findView() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.ivTitleName);
        tv_title.setText(getString(R.string.Rate_Partner));
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText(getResources().getString(R.string.back));
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zx = (TextView) findViewById(R.id.tv_zx);
        iv_chat = (ImageView) findViewById(R.id.iv_chat);
        bar = (RatingBar) findViewById(R.id.bar);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_state = (TextView) findViewById(R.id.tv_state);
        iv_gq = (ImageView) findViewById(R.id.iv_gq);
        // Starts at zero stars to match the initial score of 0.
        tv_score.setText("0" + getString(R.string.Star));
        commit = (Button) findViewById(R.id.btn_commit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MarkActivity.this.finish();
            }
        });

        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, ChatActivity.class);
                // Passes the partner's chat username under "groupId" to open a conversation with
                // them.
                intent.putExtra("groupId", hxname);
                startActivity(intent);
            }
        });


        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // The score is stored locally even when it is 0. A failure here is only
                    // printed, so the remote submission below still runs.
                    try {
                        ScoredDatabase.updateUserScore(cxt, myuid, myhash, uid, date, score);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A score of 0 means no rating was chosen, so nothing is sent.
                    if (score != 0) {
                        commitScore();
                    }
            }
        });

        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each range rounds up to whole stars: 2.5 gives score 3 and Good, and 4.2 gives 5
                // and Fantastic. A rating of 0 also falls into this first branch and yields 1.
                // Only the 1-star case uses the singular label.
                if (rating <= 1) {
                    score = 1;
                    tv_score.setText(score + getString(R.string.Star));
                    tv_state.setText(getString(R.string.Poor));
                } else if (rating > 1 && rating <= 2) {
                    score = 2;
                    tv_score.setText(score + getString(R.string.Stars));
                    tv_state.setText(getString(R.string.Ok));
                } else if (rating > 2 && rating <= 3) {
                    score = 3;
                    tv_score.setText(score + getString(R.string.Stars));
                    tv_state.setText(getString(R.string.Good));
                } else if (rating > 3 && rating <= 4) {
                    score = 4;
                    tv_score.setText(score + getString(R.string.Stars));
                    tv_state.setText(getString(R.string.Great));
                } else if (rating > 4 && rating <= 5) {
                    score = 5;
                    tv_score.setText(score + getString(R.string.Stars));
                    tv_state.setText(getString(R.string.Fantastic));
                }

            }
        });

    }

    private void initView() {
        String avatar = bean.getAvatar();
        // Requests a sized image by appending "_w240h240" to the avatar text; an empty avatar
        // leaves the view unchanged.
        if (!"".equals(avatar)) {
        BitmapUtilManage.getInstance(cxt).display(
                iv_head, avatar + "_w" + 240 + "h" + 240);
        }
        tv_name.setText(bean.getUsername());
        String countryId = bean.getCountryid();
        if (!"".equals(countryId)) {
        // Integer.valueOf throws NumberFormatException for a non-numeric id; an empty id counts as
        // 0.
        cid = Integer.valueOf(countryId);
        } else {
            cid = 0;
        }
        if (cid > 0) {
            iv_gq.setVisibility(View.VISIBLE);
            iv_gq.setImageBitmap(showPic(cid));
        } else {
            iv_gq.setVisibility(View.INVISIBLE);
        }
        String learn = bean.getLearnid();
        if (!"".equals(learn)) {
        lid = Integer.valueOf(learn);
        } else {
            lid = 0;
        }
        if (lid != 0) {
            // Learn id 1 selects yuyan[0], so a nonzero id must lie between 1 and the array
            // length.
            tv_zx.setText(yuyan[lid - 1]);
        }
        grade = bean.getGrade();
        if (!"".equals(grade)) {
        gra = Integer.valueOf(grade);
        } else {
            gra = 0;
        }
        // Grades 1 to 5 place a badge to the right of the language text with 10 px padding. Any
        // other nonzero grade sets the padding but no badge.
        if (gra != 0) {
            tv_zx.setCompoundDrawablePadding(10);
            if (gra == 1) {
                tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grade_1, 0);
            } else if (gra == 2) {
                tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grade_2, 0);
            } else if (gra == 3) {
                tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grade_3, 0);
            } else if (gra == 4) {
                tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grade_4, 0);
            } else if (gra == 5) {
                tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grade_5, 0);
            }
        } else {
            tv_zx.setCompoundDrawablePadding(0);
            tv_zx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * Loads the flag from assets at pics/<id>.png; for example, id 7 reads pics/7.png. If the file
     * cannot be opened, it prints the error and returns null.
     */
    public Bitmap showPic(int coutryid) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getAssets().open("pics/" + coutryid + ".png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sends the rater's uid and hash, the partner's uid, the day and the score as query parameters
     * of a POST.
     */
    private void commitScore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("myuid", myuid);
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("day", date);
        params.addQueryStringParameter("hash", myhash);
        params.addQueryStringParameter("point", score + "");
        http.configHttpCacheSize(0);
        http.send(HttpRequest.HttpMethod.POST, Configs.KMarkUrl,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Resets the bar and the label to zero before closing the screen.
                        bar.setRating(0);
                        tv_score.setText(0 + getString(R.string.Star));
                        finish();

                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // Resetting the bar may fire the change listener, which can set score to 1,
                        // so score is set back to 0 afterwards to match the display.
                        bar.setRating(0);
                        score = 0;
                        tv_score.setText(0 + getString(R.string.Star));
                        ShowToast.Showtoasts(cxt, getResources().getString(R.string.Request_failed));
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
