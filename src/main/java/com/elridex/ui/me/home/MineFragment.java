/*
 * Fills the "mine" page with the signed-in user's avatar, name and permission text, the most
 * recent key with its state, the app version, and a horizontal row of family avatars. init sets up
 * the row layout and the version text. initData reads profile and key data from UserTool and
 * KeyTool, then starts the family avatar load. That load cancels any earlier subscription, and
 * onDestroyView cancels the current one. Click handlers open other screens or a bottom popup that
 * switches the app language and asks the hosting HomeActivity to refresh.
 */
package com.elridex.ui.me.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elridex.base.BaseFragment;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.entity.DreamKey;
import com.elridex.entity.User;
import com.elridex.tool.GlideApp;
import com.elridex.tool.KeyTool;
import com.elridex.tool.TextTool;
import com.elridex.tool.UserTool;
import com.elridex.ui.common.about.AboutActivity;
import com.elridex.ui.common.feedback.FeedbackActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.journal.main.JournalActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.me.family.FamilyActivity;
import com.elridex.ui.me.personal.PersonalActivity;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import jy9191.com.OceanYy.R;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_mine_head_image)
    ImageView mIvHeadImage;
    @BindView(R.id.tv_mine_current_language)
    TextView mTvCurrentLanguage;
    @BindView(R.id.tv_mine_jur)
    TextView mTvJur;
    @BindView(R.id.tv_mine_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_mine_key_name)
    TextView mTvKeyName;
    @BindView(R.id.tv_mine_key_state)
    TextView mTvKeyState;
    @BindView(R.id.tv_mine_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.rv_family_head_image)
    RecyclerView mRvFamilyHeadImage;
    private FamilyHeadImageAdapter mFamilyHeadImageAdapter;

    private boolean mIsUserInfoModifyed = true;
    private CommonPopupWindow mLanguagePWindow;//语言选择pwindow
    /**
     * Holds the family avatar subscription so a reload can cancel the earlier one and view
     * teardown can cancel the current one.
     */
    private Disposable mFamilyDisposable;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initUI(View rootView) {

    }

    @Override
    protected void init() {
        // Avatars are laid out left to right in a single row; the last argument keeps the order
        // unreversed.
        mRvFamilyHeadImage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTvCurrentVersion.setText(AppUtils.getVersionName(getContext()));
    }

    @Override
    protected void initData() {
        if (mIsUserInfoModifyed) {
            mIsUserInfoModifyed = false;
        }

        //加载头像
        String headUrl = UserTool.getUser().getHeadImage();
        if (headUrl != null) {
            // Memory and disk caching are both turned off, so every call fetches the image again
            // and a new picture stored at the same URL still shows.
            GlideApp.with(this)
                    .load(headUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .placeholder(UserTool.getDefHeadImageResId(UserTool.getUser().getJurisdiction()))
                    .into(mIvHeadImage);
        } else {
            mIvHeadImage.setImageResource(UserTool.getDefHeadImageResId(UserTool.getUser().getJurisdiction()));
        }

        String name = UserTool.getUser().getUserName();
        // Falls back to the phone number when no user name is set.
        if (name == null) {
            name = UserTool.getUser().getUserPhone();
        }
        mTvUserName.setText(name);
        mTvJur.setText(TextTool.getJurText(getContext(), UserTool.getUser().getJurisdiction()));

        DreamKey key = KeyTool.getRecentKey();
        mTvKeyName.setText(key.getKeyName());
        mTvKeyState.setText(TextTool.getKeyState(getContext(), key.getState()));
        // setSelected takes a primitive boolean, so a null Boolean state is logged instead of
        // unboxed; the selected state then stays as it was.
        if (key.getState() != null) {
            mTvKeyState.setSelected(key.getState());
        } else {
            Log.e(TAG, "!!!!!!!key.getState() == null: " + key.toString());
        }

        // Runs last, after the profile and key fields are filled.
        loadFamilyHeadImages();
    }

    @OnClick(R.id.llayout_mine_personal)
    void clickPersonal() {
        AppUtils.startActivity(getActivity(), PersonalActivity.class, false);
    }

    @OnClick(R.id.llayout_mine_family)
    void clickFamily() {
        AppUtils.startActivity(getActivity(), FamilyActivity.class, false);
    }

    @OnClick(R.id.rlayout_to_journal)
    void clickJournal() {
        AppUtils.startActivity(getActivity(), JournalActivity.class, false);
    }

    @OnClick(R.id.rlayout_mine_switch_key)
    void clickSwitchKey() {
        KeyListActivity.actionStart(getActivity(), 1);
    }

    @OnClick(R.id.rlayout_mine_switch_language)
    void clickLanguage() {
        showLanguagePWindow();
    }

    @OnClick(R.id.rlayout_about)
    void clickAbout() {
        AppUtils.startActivity(getActivity(), AboutActivity.class, false);
    }

    @OnClick(R.id.rlayout_feedback)
    void clickFeedback() {
        AppUtils.startActivity(getActivity(), FeedbackActivity.class, false);
    }

    //加载该家庭成员的头像
    private void loadFamilyHeadImages() {
        // Disposing the previous load first stops two overlapping queries from both writing into
        // the adapter.
        if (mFamilyDisposable != null) {
            mFamilyDisposable.dispose();
        }
        mFamilyDisposable = UserTool.getUserRepo().getUsers(false, 7)
                .compose(RxSchedulers.<List<User>>applySchedulers())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(List<User> list) throws Exception {
                        // The first result creates the adapter and attaches it; later results only
                        // replace its data, which keeps the same adapter on the RecyclerView.
                        if (mFamilyHeadImageAdapter == null) {
                            mFamilyHeadImageAdapter = new FamilyHeadImageAdapter(getContext(), list);
                            mRvFamilyHeadImage.setAdapter(mFamilyHeadImageAdapter);
                        } else {
                            mFamilyHeadImageAdapter.setNewData(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "load family head images failed: " + throwable);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after disposing lets a later load skip the dispose step.
        if (mFamilyDisposable != null) {
            mFamilyDisposable.dispose();
            mFamilyDisposable = null;
        }
        super.onDestroyView();
    }

    private View.OnClickListener mLanguageSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_language_select_chinese:
                    // The chosen tag is saved, the host refreshed and the label updated only when
                    // changeLanguage reports success. The popup is dismissed either way.
                    boolean scs = AppUtils.changeLanguage(getActivity(), "zh_ch");
                    if (scs) {
                        UserTool.saveUserSetLanguageTag("zh_ch");
                        selectLanguageScs();
                        mTvCurrentLanguage.setText("简体中文");
                    }
                    mLanguagePWindow.dismiss();
                    break;
                case R.id.tv_language_select_english:
                    // There is no break after this case, so the English option falls through to
                    // the cancel case, whose dismiss and break close the popup.
                    scs = AppUtils.changeLanguage(getActivity(), "en_us");
                    if (scs) {
                        UserTool.saveUserSetLanguageTag("en_us");
                        selectLanguageScs();
                        mTvCurrentLanguage.setText("English(US)");
                    }
                case R.id.tv_language_select_cancel:
                    mLanguagePWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The popup is built once on first use and reused afterwards; its three options share one
     * listener, which tells them apart by view id.
     */
    private void showLanguagePWindow() {
        if (mLanguagePWindow == null) {
            mLanguagePWindow = new CommonPopupWindow(getContext(), R.layout.view_language_select) {
                @Override
                public void initUI(View contentView) {
                    contentView.findViewById(R.id.tv_language_select_chinese).setOnClickListener(mLanguageSelectListener);
                    contentView.findViewById(R.id.tv_language_select_english).setOnClickListener(mLanguageSelectListener);
                    contentView.findViewById(R.id.tv_language_select_cancel).setOnClickListener(mLanguageSelectListener);
                }
            };

            // A ratio of 1.0 makes the popup span the full screen width.
            mLanguagePWindow.setWidthOfScreenRatio(1.0f);
            mLanguagePWindow.setAnimationStyle(R.style.BottomDialogAnimation);
        }
        // The popup is anchored to the activity's content view at the bottom, with no offset.
        mLanguagePWindow.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The host activity must be a HomeActivity, or the cast throws a ClassCastException.
     */
    private void selectLanguageScs() {
        ((HomeActivity) getActivity()).updateLanguage();
    }
}
