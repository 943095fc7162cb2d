/*
 * Shows the week of journal dates ending at a chosen day, plus three tabbed journal lists that
 * follow that day. init builds the weekday grid, the tabs and the pager, then waits for the first
 * layout to size the pager and the foldable header. initDataFirst asks JournalPresenter for the
 * seven dates, which come back through onGetDateListSuccess. Tapping a weekday or confirming the
 * date picker updates mCurrentDate, the date label and all three fragments. The grid's highlight
 * depends on mCurDateIndicator's position, so each change of that position must be followed by an
 * adapter refresh.
 */
package com.elridex.ui.journal.main;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseActivity;
import com.elridex.tool.adapter.MyFragmentStatePagerAdapter;
import com.elridex.ui.journal.list.JournalListFragment;
import com.elridex.util.ScreenUtils;
import com.elridex.util.SizeUtils;
import com.elridex.util.TimeUtil;
import com.elridex.widget.CurDateIndicator;
import com.elridex.widget.HeaderFoldScrollView;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jy9191.com.OceanYy.R;

/**
 * 日志记录
 */
public class JournalActivity extends BaseActivity<JournalPresenter> implements BaseQuickAdapter.OnItemClickListener, JournalContract.OnJournalView {

    @BindView(R.id.headerFoldScrollView)
    HeaderFoldScrollView mHeaderFoldScrollView;
    @BindView(R.id.rlayout_bg)
    RelativeLayout mRLayoutBg;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.recyclerView)
    RecyclerView mRvWeekday;
    /**
     * Built in init over mList itself, so mList is changed in place and then the adapter is
     * notified.
     */
    protected BaseQuickAdapter<DateModel, BaseViewHolder> mAdapter;
    protected List<DateModel> mList = new ArrayList<>();
    @BindView(R.id.curDateIndicator)
    CurDateIndicator mCurDateIndicator;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Must match the length of mTitles and the number of fragments added in init, because the date
     * loops index mVpData from 0 to TAB_NUM - 1.
     */
    private final int TAB_NUM = 3;
    private List<JournalListFragment> mVpData = new ArrayList<>(TAB_NUM);
    private String[] mTitles = {"设备", "场景", "个性化"};

    /* 日期显示，参考<2018-03-06> */
    private Date mCurrentDate = new Date();
    private final String FORMAT_DATE = "<%s>";
    private final DateFormat DATE_SHOW_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected int getContentLayout() {
        return R.layout.activity_journal;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText("日志记录");
        //dynamic view
        int screenW = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = mRLayoutBg.getLayoutParams();
        // Keeps the header at a 750:444 width-to-height ratio; for a 1080 px wide screen, 1080 *
        // 444 / 750 = 639 px. Multiplying before dividing keeps integer division from dropping
        // precision early.
        layoutParams.height = screenW * 444 / 750;
        mRLayoutBg.setLayoutParams(layoutParams);
    }

    @Override
    protected void init() {
        // The presenter must exist before initDataFirst calls getWeekdays.
        mPresenter = new JournalPresenter();
        mTvDate.setText(String.format(FORMAT_DATE, TimeUtils.date2String(mCurrentDate, DATE_SHOW_FORMAT)));

        //recyclerview of week day
        mRvWeekday.setLayoutManager(new GridLayoutManager(this, 7));
        mAdapter = new BaseQuickAdapter<DateModel, BaseViewHolder>(R.layout.item_jounal_weekday, mList) {
            @Override
            protected void convert(BaseViewHolder helper, DateModel item) {
                helper.setText(R.id.tv_day_of_week, item.getDayOfWeek());
                helper.setText(R.id.tv_day_of_month, item.getDayOfMonth());
                // An item is highlighted only when its position equals the indicator's position,
                // so views redraw correctly only after notifyItemChanged or notifyDataSetChanged.
                helper.getView(R.id.tv_day_of_week).setSelected(helper.getLayoutPosition() == mCurDateIndicator.getCurrentPosition());
                helper.getView(R.id.tv_day_of_month).setSelected(helper.getLayoutPosition() == mCurDateIndicator.getCurrentPosition());
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRvWeekday.setAdapter(mAdapter);

        //viewpager
        mVpData.add(JournalListFragment.newInstance(0));
        mVpData.add(JournalListFragment.newInstance(1));
        mVpData.add(JournalListFragment.newInstance(2));
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(this, getSupportFragmentManager(), mVpData, mTitles);
        mViewPager.setAdapter(adapter);

        mTabLayout.setSelectedTabIndicatorHeight(SizeUtils.dp2px(this, 2));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryBlue));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.com_text_color_black), getResources().getColor(R.color.colorPrimaryBlue));
        // Wires the pager to the tabs, which take their labels from mTitles through the pager
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        //first display
        mHeaderFoldScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the sizing below runs only once, on the first layout
                // pass, when the heights are known.
                mHeaderFoldScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                // Makes the pager fill the scroll view below the tab strip, so once the header
                // folds away the tabs and the list take the whole viewport.
                layoutParams.height = mHeaderFoldScrollView.getHeight() - mTabLayout.getHeight();
                mViewPager.setLayoutParams(layoutParams);
                // The foldable part is the background, the weekday row and the indicator together.
                mHeaderFoldScrollView.setHeaderHeight(mRLayoutBg.getHeight() + mRvWeekday.getHeight() + mCurDateIndicator.getHeight());
            }
        });
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        mPresenter.getWeekdays(mCurrentDate);
    }

    @Override
    protected void initData() {
    }

    /**
     * Ignores a tap on the item that is already selected. Otherwise it moves the indicator,
     * redraws the old and new cells, and pushes the tapped date to the label and to every tab.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == mCurDateIndicator.getCurrentPosition()) {
            return;
        }

        int oldPosition = mCurDateIndicator.getCurrentPosition();
        mCurDateIndicator.setCurrentPosition(position, true);
        // -1 means no item was selected before, so there is no old cell to redraw.
        if (oldPosition != -1) {
            mAdapter.notifyItemChanged(oldPosition);
        }
        mAdapter.notifyItemChanged(position);

        mCurrentDate = mList.get(position).getDate();
        mTvDate.setText(String.format(FORMAT_DATE, TimeUtils.date2String(mCurrentDate, DATE_SHOW_FORMAT)));
        for(int i = 0; i < TAB_NUM; i ++) {
            mVpData.get(i).setCurrentDate(mCurrentDate);
        }
    }

    /**
     * 获取指定日期的一周日期信息
     *
     * @param list
     */
    @Override
    public void onGetDateListSuccess(List<DateModel> list) {
        // The presenter's list ends at the requested date, so index 6 is that date. For 2018-03-06
        // the list runs from 02-28 to 03-06, and 03-06 sits at index 6.
        mCurDateIndicator.setCurrentPosition(6, false);
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_date)
    void clickSelectDate() {
        showDatePicker();
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(mCurrentDate);
        // No date-set listener is passed, because the positive button set below replaces it and
        // reads the picked date itself.
        DatePickerDialog dpd = new DatePickerDialog(this, null, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.setCancelable(true);
        dpd.setTitle(getString(R.string.log_select_date));
        dpd.setCanceledOnTouchOutside(true);

        dpd.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_tv_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 通过反射取得对话框内的 DatePicker
                DatePicker dp = null;
                // Reflection looks up the dialog's field named mDatePicker among the fields its
                // runtime class declares, and takes the picker held in it.
                Field[] fields = dialog.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getName().equals("mDatePicker")) {
                        try {
                            dp = (DatePicker) field.get(dialog);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Starts from the current time and replaces only the year, month and day, so the
                // time of day is taken from now.
                Calendar selectCalendar = Calendar.getInstance();
                selectCalendar.set(Calendar.YEAR, dp.getYear());
                selectCalendar.set(Calendar.MONTH, dp.getMonth());
                selectCalendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
                // Passing true checks the date with TimeUtil.isSelectedDateValid; dismiss is
                // called here only when the date was accepted.
                boolean accepted = selectedDate(selectCalendar.getTime(), true);
                if (accepted) {
                    dialog.dismiss();
                }
            }
        });

        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_tv_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skips dismiss while the activity is finishing.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        dpd.show();
    }

    /**
     * 选择日期
     *
     * @param date
     * @param tips {@code true} 选中的日期无效时提示
     * @return 日期无效时返回 {@code false}
     */
    public boolean selectedDate(Date date, boolean tips) {
        boolean ret = false;
        // With tips false, the validity check is skipped and any date goes on to the equality
        // test.
        if (tips && !TimeUtil.isSelectedDateValid(date)) {
            showToast("选择日期无效");
        } else if (TimeUtil.isDateEqual(date, mCurrentDate)) {
            ret = true;
        } else {
            mCurrentDate = date;
            mTvDate.setText(String.format(FORMAT_DATE, TimeUtils.date2String(mCurrentDate, DATE_SHOW_FORMAT)));
            // The week list arrives asynchronously; onGetDateListSuccess then moves the indicator
            // back to index 6, the new date.
            mPresenter.getWeekdays(mCurrentDate);
            mAdapter.notifyDataSetChanged();

            // The new date is passed to every tab's fragment, so each list follows the new day.
            for(int i = 0; i < TAB_NUM; i ++) {
                mVpData.get(i).setCurrentDate(date);
            }
            ret = true;
        }
        return ret;
    }
}
