/*
 * Shows a four-tab bottom bar above a content area; each tab is an icon, a label and a clickable
 * container. A click goes through onClick to switchTabByTabIndex, which repaints every tab and
 * swaps the fragment in fl_content. initView must run after setContentView because it looks the
 * views up. It ends by selecting the video tab, so the activity always opens there, even when it
 * is recreated from saved state.
 */
package co.telnofen.bxsdkdemo.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.fragments.FragmentFactory;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tab indices 1 to 4. The same value picks the highlighted tab and is passed unchanged to
     * FragmentFactory.getFragment.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_DIARY = 3;
    public static final int TAB_EXP = 4;

    private ImageView ivHome, ivVideo, ivDiary, ivExp;
    private TextView tvHome, tvVideo, tvDiary, tvExp;
    private LinearLayout llHome, llVideo, llDiary, llExp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        ivHome = findViewById(R.id.iv_home);
        tvHome = findViewById(R.id.tv_home);
        llHome = findViewById(R.id.ll_home);
        llHome.setOnClickListener(this);

        ivVideo = findViewById(R.id.iv_video);
        tvVideo = findViewById(R.id.tv_video);
        llVideo = findViewById(R.id.ll_video);
        llVideo.setOnClickListener(this);

        ivDiary = findViewById(R.id.iv_diary);
        tvDiary = findViewById(R.id.tv_diary);
        llDiary = findViewById(R.id.ll_diary);
        llDiary.setOnClickListener(this);

        ivExp = findViewById(R.id.iv_exp);
        tvExp = findViewById(R.id.tv_exp);
        llExp = findViewById(R.id.ll_exp);
        llExp.setOnClickListener(this);

        switchTabByTabIndex(TAB_VIDEO);
    }

    @Override
    public void onClick(View v) {
        // Containers are matched by view id; a click on any other view falls through and changes
        // nothing.
        switch (v.getId()) {
            case R.id.ll_diary:
                switchTabByTabIndex(TAB_DIARY);
                break;
            case R.id.ll_exp:
                switchTabByTabIndex(TAB_EXP);
                break;
            case R.id.ll_home:
                switchTabByTabIndex(TAB_HOME);
                break;
            case R.id.ll_video:
                switchTabByTabIndex(TAB_VIDEO);
                break;
        }
    }

    /**
     * Every tab is repainted on each call, not only the old and new ones. The tab whose constant
     * equals tabIndex gets its enabled drawable and colour, and the other three get their disabled
     * ones. With TAB_DIARY, only ivDiary and tvDiary take the en resources. An index outside 1 to
     * 4 leaves all four tabs disabled but still reaches FragmentFactory.
     */
    private void switchTabByTabIndex(int tabIndex) {
        setImage(ivHome, tabIndex, TAB_HOME, R.drawable.ic_home_en, R.drawable.ic_home_dis);
        setTextColor(tvHome, tabIndex, TAB_HOME, R.color.home_text_en, R.color.home_text_dis);

        setImage(ivVideo, tabIndex, TAB_VIDEO, R.drawable.ic_video_en, R.drawable.ic_video_dis);
        setTextColor(tvVideo, tabIndex, TAB_VIDEO, R.color.home_text_en, R.color.home_text_dis);

        setImage(ivDiary, tabIndex, TAB_DIARY, R.drawable.ic_diary_en, R.drawable.ic_diary_dis);
        setTextColor(tvDiary, tabIndex, TAB_DIARY, R.color.home_text_en, R.color.home_text_dis);

        setImage(ivExp, tabIndex, TAB_EXP, R.drawable.ic_exp_en, R.drawable.ic_exp_dis);
        setTextColor(tvExp, tabIndex, TAB_EXP, R.color.home_text_en, R.color.home_text_dis);

        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost that this change may not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, FragmentFactory.getFragment(tabIndex))
                .commitAllowingStateLoss();
    }

    private int getCompatColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    private void setImage(ImageView iv, int tabIndex, int tabId, int resEn, int resDis) {
        iv.setImageResource(tabIndex == tabId ? resEn : resDis);
    }

    private void setTextColor(TextView tv, int tabIndex, int tabId, int resEn, int resDis) {
        tv.setTextColor(getCompatColor(tabIndex == tabId ? resEn : resDis));
    }
}
