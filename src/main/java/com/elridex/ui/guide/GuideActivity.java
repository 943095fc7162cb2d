/*
 * Shows a three-page onboarding pager and then sends the user to either the home or the login
 * screen. The first two pages carry frame animations. Each time a page is selected, the animation
 * of the previously tracked page is stopped and the new page's animation is started. The last page
 * is static and clickable. Tapping it, or the skip button, marks first use as finished, stores the
 * app version when it can be read, starts the next screen based on the flag passed into
 * actionStart, and finishes this activity. init builds the page list that initDataFirst and the
 * page listener index into, so it must run before either of them.
 */
package com.elridex.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.data.local.SPreferencesHelper;
import com.elridex.tool.adapter.ViewViewPagerAdapter;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.util.AnimationUtils;
import com.elridex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

/**
 * @des 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Page count. It must match the cases in init's switch and the static last page index that
     * onPageSelected checks.
     */
    private final int NUM_PAGE = 3;
    private List<View> mViewPagerDatas = new ArrayList<>(NUM_PAGE);
    private ViewViewPagerAdapter mAdapter;
    /**
     * Index of the page whose animation was last started, so the next selection knows which
     * animation to stop.
     */
    private int mPos = 0;
    /**
     * Read from the intent in initUI. True sends the user straight to the home screen, and false
     * sends them to login.
     */
    private boolean mAutoLoginAble;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen mode is requested before super.onCreate runs the base activity's setup.
        AppUtils.setFullScreen(this, true , true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initUI() {
        mAutoLoginAble = getIntent().getBooleanExtra("KEY_BOOLEAN_1", false);
    }

    @Override
    protected void init() {
        for (int i = 0; i < NUM_PAGE; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(i);
            switch (i) {
                case 0:
                    imageView.setBackgroundResource(R.drawable.anim_list_4_guide_page);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.drawable.anim_list_4_guide_page1);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.drawable.guide_page2);
                    // Only the final page gets a click listener, so tapping it ends the guide like
                    // the skip button does.
                    imageView.setOnClickListener(this);
                    break;
            }
            mViewPagerDatas.add(imageView);
        }

        mAdapter = new ViewViewPagerAdapter(mViewPagerDatas);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                //1、停止前一个图片的动画
                AnimationUtils.stopAnimationDrawable((ImageView) mViewPagerDatas.get(mPos), null);
                //2、执行当前选择位置对应的动画
                mPos = pos;
                // Page 2 uses a static drawable, so no animation is started for it. Its index is
                // still kept in mPos, so the next selection stops it first.
                if (pos != 2) {
                    AnimationUtils.startAnimationDrawable((ImageView) mViewPagerDatas.get(pos), null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        // The page listener fires only on changes, so the first page's animation has to be started
        // here by hand.
        AnimationUtils.startAnimationDrawable((ImageView) mViewPagerDatas.get(0), null);
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.tv_guide_pass)
    void clickPass() {
        // onClick never reads its view argument, so passing null makes skipping behave exactly
        // like tapping the last page.
        onClick(null);
    }

    @Override
    public void onClick(View v) {
        //1、更新为不是第一次使用
        SPreferencesHelper.saveBool("SP_IS_FIRST_USE", false);
        // When app info is available, its second element is saved as the version; if the lookup
        // returns null, the saved version is left unchanged.
        String[] appInfo = AppUtils.getAppInfo(this);
        if (appInfo != null) {
            SPreferencesHelper.saveString("SP_APP_VERSION", appInfo[1]);
        }
        //2、跳转到对应的界面
        if (mAutoLoginAble) {//直接到主界面
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * The flag is carried under the same extra key that initUI reads.
     */
    public static void actionStart(Context context, boolean autoLoginAble) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("KEY_BOOLEAN_1", autoLoginAble);
        context.startActivity(intent);
    }
}
