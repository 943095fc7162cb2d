/*
 * Builds the seven days ending at a given date and hands them to the view. getWeekdays wraps the
 * date in an Observable and maps it to a list of DateModel. It applies the RxSchedulers
 * transformer and the view's bindToLife, and then delivers the list to onGetDateListSuccess.
 * Errors are only logged, so the view keeps its previous week.
 */
package com.elridex.ui.journal.main;

import com.blankj.utilcode.util.TimeUtils;
import com.elridex.base.BasePresenter;
import com.elridex.tool.TextTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JournalPresenter extends BasePresenter<JournalContract.OnJournalView> {

    /**
     * 获取截至指定日期（含）的最近七天日期
     *
     * @param date
     */
    public void getWeekdays(Date date) {
        Observable.just(date)
                .map(new Function<Date, List<DateModel>>() {
                    @Override
                    public List<DateModel> apply(Date date) throws Exception {
                        List<DateModel> ret = new ArrayList<>(7);
                        // 86,400,000 ms per day. The largest offset used, 6 * dayMilli =
                        // 518,400,000, still fits in an int before it is subtracted from the long.
                        int dayMilli = 24 * 60 * 60 * 1000;
                        long currentMilli = date.getTime();
                        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
                        // Counts down from 6 to 0 so the list is in ascending order and ends with
                        // the given date itself at index 6, the position the activity selects.
                        for (int i = 6; i >= 0; i--) {
                            long milli = currentMilli - i * dayMilli;
                            DateModel model = new DateModel();
                            model.setDate(new Date(milli));
                            // The weekday label comes from the Calendar DAY_OF_WEEK value of each
                            // computed moment, passed through TextTool.getDayOfWeekCommon.
                            model.setDayOfWeek(TextTool.getDayOfWeekCommon(TimeUtils.getValueByCalendarField(milli, java.util.Calendar.DAY_OF_WEEK)));
                            model.setDayOfMonth(dayFormat.format(new Date(milli)));
                            ret.add(model);
                        }
                        return ret;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<DateModel>>() {
                    @Override
                    public void accept(List<DateModel> list) throws Exception {
                        mView.onGetDateListSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged only; onGetDateListSuccess is not called, so the
                        // view keeps its current list.
                        Log.e(TAG, "getWeekdays: ", throwable);
                    }
                });
    }

}
