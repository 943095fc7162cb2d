/*
 * Shows the family member list (permission header rows and user rows) and lets a parent-permission
 * user change a member's permission, delete a member, or switch door bell alarm calls for a member
 * on or off. The presenter loads and changes data and reports back through the view callbacks. A
 * door bell alarm change runs on a background thread that sends the new alarm id list to each
 * bound door lock in turn. After each send the thread waits until the EventBus handler, running on
 * the main thread, records that device's result. When every device is done, a Handler message on
 * the main thread shows the outcome and has the presenter store the new alarm flag.
 */
package com.elridex.ui.me.family;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.libhttp.entity.ThirdPartyLoginResult;
import com.elridex.MyApp;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.pwindow.JurGrantPWindow;
import com.elridex.doorbell.DoorBellLogin2;
import com.elridex.doorbell.bean.BindAlarmIdInfo;
import com.elridex.entity.Device;
import com.elridex.entity.User;
import com.elridex.entity.tool.FamilyJur;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.GlideApp;
import com.elridex.tool.TextTool;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jy9191.com.OceanYy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyActivity extends BaseListActivity<FamilyPresenter, MultiItemEntity>
        implements FamilyContract.OnFamilyView, BaseQuickAdapter.OnItemChildClickListener,
        JurGrantPWindow.OnJurGrantListener, DoorBellLogin2.OnDoorBellLoginListener, Handler.Callback {

    /**
     * Item type values that the adapter maps to the user row layout and the permission header
     * layout.
     */
    public static final int ITEM_TYPE_USER = 0;
    public static final int ITEM_TYPE_JUR = 1;

    /**
     * Request codes that let onSelectDone tell the delete confirmation apart from the
     * parent-permission confirmation.
     */
    private final int DIALOG_CODE_DELETE_USER = 256;
    private final int DIALOG_CODE_GIVE_PARENT_JUR = 257;
    private BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> mAdapter;
    private JurGrantPWindow mJurGrantPWindow;
    /**
     * Row most recently tapped. The dialog callbacks, the door bell event handler and
     * handleMessage all act on this user, so a new tap redirects any of them that is still
     * pending.
     */
    private User mCurOperationUser;
    /**
     * Phone of a member just moved to permission 3 while their door bell alarm was on. The next
     * list refresh replays a bind-button tap for that member to remove the alarm. It is cleared
     * when the run finishes or when the member is no longer in the list.
     */
    private String mReadyReleaseBindCallUser = null;
    private ThirdPartyLoginResult mAlarmPhoneLoginResult;
    private Thread mDoorBellAlarmBindThread;
    /**
     * Snapshot taken in init and only used to refuse a bind when there are no door locks. The bind
     * thread reloads the device list itself.
     */
    private List<Device> mDoorLocks;
    /**
     * Per-device outcome of the current run, keyed by door bell bind id. The bind thread creates
     * or clears it, the main-thread event handler fills it, and handleMessage reads it.
     */
    private volatile ConcurrentHashMap<String, Boolean> mDoorBellAlarmBindResultMap;
    /**
     * False from the start of a bind run until handleMessage receives the finish message. It is
     * only touched on the main thread.
     */
    private boolean mIsAccountAlarmBindFinish = true;
    private final int ALARM_BIND_FINISH = 0;
    private Handler mHandler = new Handler(this);
    /**
     * Handshake with the bind thread. The thread sets it to false before each send and polls it,
     * and handleGetAlarmIdResult sets it to true when that device answers.
     */
    private volatile boolean mIsLastBindCompleted = false;
    /**
     * Bind id of the device the thread is currently waiting on, so the event handler knows which
     * map entry to write.
     */
    private volatile String mCurBindingDoorBellId;
    /**
     * Target state of the current run: true turns the alarm on for the member, false removes it.
     */
    private boolean mIsWantToBindAlarm = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText("家庭成员");
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new FamilyPresenter();
        mList = new ArrayList<>();
        mAdapter = new MainAdapter(mList);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A zero change duration lets notifyItemChanged redraw the bind icon at once, without a
        // change animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setAdapter(mAdapter);
        mDoorLocks = DeviceTool.getDeviceRepo().getDoorLocksWithBind();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        mPresenter.getListData(true);
    }

    @Override
    public void onRefreshComplete(List<MultiItemEntity> data) {
        super.onRefreshComplete(data);
        mAdapter.notifyDataSetChanged();
        // Replays the pending permission-3 cleanup. A fake view carrying the bind button id drives
        // onItemChildClick down its unbind path. Because the refreshed row still has its alarm on,
        // the target state becomes false. If that path stops early, for example with no P2P
        // connection, the pending phone stays set and the next refresh tries again.
        if (mReadyReleaseBindCallUser != null) {
            int pos = getPosInList(mReadyReleaseBindCallUser, mList);
            if (pos != -1) {
                showToast("正在解除陌生人绑定门铃呼叫");
                View view = new View(this);
                view.setId(R.id.iv_item_family_bind_door);
                onItemChildClick(null, view, pos);
            } else {
                mReadyReleaseBindCallUser = null;
            }
        }
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getListData(true);
    }

    @Override
    protected void onLoadMore() {
        //not to do
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because convert attaches child click listeners only to user rows, never
        // to permission header rows.
        User user = (User) this.mList.get(position);
        // Rejects a new bind run while the bind thread from a previous one is still walking the
        // door bells, before the current user and target state are overwritten.
        if (view.getId() == R.id.iv_item_family_bind_door && !mIsAccountAlarmBindFinish) {
            showToast(getString(R.string.door_bell_bind_last_not_finish));
            return;
        }
        mCurOperationUser = user;
        switch (view.getId()) {
            case R.id.iv_item_family_bind_door:
                // The per-device commands go over the P2P connection, so without it nothing is
                // started and the row stays unchanged.
                if (!MyApp.get().mIsConnectedP2p) {
                    showToast(getString(R.string.p2p_connect_attempt));
                    break;
                }
                // The target is the opposite of the stored flag. A row with the alarm on becomes
                // an unbind request.
                mIsWantToBindAlarm = !user.getDoorBellAlarm();//获取到按钮的最终状态，是打开还是关闭
                if (mDoorLocks.size() == 0) {
                    showToast(getString(R.string.door_bell_bind_none));
                    break;
                }
                // The limit applies to binding only: with five ids already bound, a sixth is
                // refused, while unbinding is always allowed.
                if (checkAlarmBindNumLimited(mIsWantToBindAlarm)) {
                    showToast(getString(R.string.door_bell_bind_num_limit));
                    break;
                }
                // Only reached when every check above passed. The early breaks leave the run flag
                // true, so later taps are not blocked.
                changeBindDoorBellState(mCurOperationUser);
                break;
            case R.id.bt_item_family_grant:
                showGrantJurDialog(mCurOperationUser.getJurisdiction());
                break;
            case R.id.bt_item_family_delete:
                ConfirmDialog().setCode(DIALOG_CODE_DELETE_USER)
                        .setDesc(getString(R.string.manager_confirm_delete_user)).setListener(this).show(this);
                break;
        }
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean ok) {
        super.onSelectDone(dialogFragment, ok);
        // Runs for both confirm dialogs. Cancelling either one changes nothing.
        switch (dialogFragment.getCode()) {
            case DIALOG_CODE_DELETE_USER:
                if (ok) {
                    mPresenter.delete(mCurOperationUser);
                }
                break;
            case DIALOG_CODE_GIVE_PARENT_JUR:
                if (ok) {
                    // Permission 0 is requested only after this confirmation, which
                    // onJurGrantResult shows instead of calling the presenter directly.
                    mPresenter.modifyJur(mCurOperationUser.getUserPhone(), 0);
                }
                break;
        }
    }

    @Override
    public void onDeleteUserSuccess(String phone) {
        // Removes the row in place rather than reloading, so only that item animates out; the
        // dialog is closed either way.
        int pos = CommonTool.getPosInFamilyList(phone, mList);
        if (pos != -1) {
            mList.remove(pos);
            mAdapter.notifyItemRemoved(pos);
        }
        closeDialog(-1);
    }

    @Override
    public void onModifyJurSuccess(String phone, int jur) {
        // Only a move to permission 3 of a member whose alarm was on schedules the alarm removal.
        // Example: jur 3 and alarm on gives phone; alarm off, or any other jur, gives null.
        mReadyReleaseBindCallUser = !mCurOperationUser.getDoorBellAlarm() ? null : (jur == 3 ? phone : null);
        mPresenter.getListData(false);
        closeDialog(-1);
    }

    @Override
    public void onModifyIsDoorBellAlarmSuccess(String phone, boolean isDoorBellAlarm) {
        // Called after the presenter has stored the new alarm flag. Redrawing the row updates the
        // bind icon's selected state.
        int pos = getPosInList(phone, mList);
        if (pos != -1) {
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Returns the index of the first user row whose phone equals id, skipping permission header
     * rows. It returns -1 for a null id, a null list or no match.
     */
    private static int getPosInList(String id, List<MultiItemEntity> list) {
        int ret = -1;
        if (id == null || list == null) {
            return ret;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) instanceof User) {
                User user = (User) list.get(i);
                if (user.getUserPhone().equals(id)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    private void showGrantJurDialog(Integer jur) {
        // The popup is built once and reused, and is reopened with the member's current permission
        // as its starting choice.
        if (mJurGrantPWindow == null) {
            mJurGrantPWindow = new JurGrantPWindow(this);
            mJurGrantPWindow.setListener(this);
        }
        mJurGrantPWindow.showAtLocation(findViewById(android.R.id.content), jur);
    }

    @Override
    public boolean onJurGrantResult(Integer jur) {
        // The return value reports whether a permission was chosen: false for no choice (with a
        // toast), true otherwise.
        boolean ret = false;
        if (jur == null) {
            showToast("未选择一个权限");
        } else {
            ret = true;
            // Permission 0 goes through a confirmation first. Other values go straight to the
            // presenter with a loading dialog that onModifyJurSuccess closes.
            if (jur == 0) {
                ConfirmDialog().setCode(DIALOG_CODE_GIVE_PARENT_JUR)
                        .setDesc(getString(R.string.manager_tip_move_main_jur)).setListener(this).show(this);
            } else {
                mPresenter.modifyJur(mCurOperationUser.getUserPhone(), jur);
                LoadingDialog().setTitle("修改中").setIsCancelable(true).show(this);
            }
        }
        return ret;
    }

    /**
     * Delivered on the main thread for each door bell reply. The member's id is the stored door
     * bell id, or else the id from the last door bell login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdOperationResult(BindAlarmIdInfo bindAlarmIdInfo) {
        if (mCurOperationUser.getDoorBellID() != null) {
            handleGetAlarmIdResult(bindAlarmIdInfo, mCurOperationUser.getDoorBellID(), mCurBindingDoorBellId, mIsWantToBindAlarm);
        } else {
            handleGetAlarmIdResult(bindAlarmIdInfo, mAlarmPhoneLoginResult.getUserID(), mCurBindingDoorBellId, mIsWantToBindAlarm);
        }
    }

    private void changeBindDoorBellState(User user) {
        // A member without a door bell id cannot be added to any device list, so only a tip is
        // shown and no run starts.
        if (user.getDoorBellID() != null) {
            // The run flag is cleared before the thread starts, so a second tap during the run is
            // rejected in onItemChildClick.
            mIsAccountAlarmBindFinish = false;
            mDoorBellAlarmBindThread = new Thread(new DoorBellAlarmBindRunnable(user.getDoorBellID(), mIsWantToBindAlarm));
            mDoorBellAlarmBindThread.start();
        } else {
            TipDialog().setDesc("该用户未登录过一次系统， 暂无法绑定。").show(this);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the main thread, because mHandler was created with this activity as its callback
        // on the UI looper.
        switch (message.what) {
            case ALARM_BIND_FINISH:
                mReadyReleaseBindCallUser = null;
                mIsAccountAlarmBindFinish = true;
                Log.d(TAG, "接收到绑定结束message");
                // The run is over, so the thread reference is dropped. This lets the next run, or
                // loginDoorBellServerScs, start a new thread.
                mDoorBellAlarmBindThread.interrupt();
                mDoorBellAlarmBindThread = null;
                if (mIsWantToBindAlarm) {
                    // The alarm flag is stored through the presenter only when every device
                    // reported success. Any single failure leaves the stored flag as it was and
                    // shows the failure toast.
                    if (isAlarmBindOperationScs(mDoorBellAlarmBindResultMap)) {
                        showToast(getString(R.string.door_bell_bind_scs));//绑定成功
                        mPresenter.modifyIsDoorBellAlarm(mCurOperationUser.getUserPhone(), true);
                    } else {
                        showToast(getString(R.string.door_bell_bind_fail));//绑定失败fail
                    }
                } else {
                    if (isAlarmBindOperationScs(mDoorBellAlarmBindResultMap)) {
                        showToast(getString(R.string.door_bell_unbind_scs));
                        mPresenter.modifyIsDoorBellAlarm(mCurOperationUser.getUserPhone(), false);
                    } else {
                        showToast(getString(R.string.door_bell_unbind_fail));//取消绑定失败fail
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Counts the true entries and compares the count with the map size. An empty map gives 0 == 0
     * and so counts as success; a map of {A:true, B:false} gives 1 of 2 and fails.
     */
    private boolean isAlarmBindOperationScs(ConcurrentHashMap<String, Boolean> map) {
        Set<String> ids = map.keySet();
        Iterator<String> iterator = ids.iterator();
        String id = null;
        int scsNum = 0, total = 0;
        while (iterator.hasNext()) {
            id = iterator.next();
            if (map.get(id).booleanValue()) {
                scsNum++;
            }
        }
        total = map.size();
        Log.d(TAG, "成功个数：" + scsNum + ",total:" + total);
        return scsNum == total;
    }

    @Override
    protected void handleRetUser(int act, User user) {
        super.handleRetUser(act, user);
        // For user-change actions 1 and 2 the list is reloaded; other action codes are ignored
        // here.
        switch (act) {
            case 1:
            case 2:
                mPresenter.getListData(false);
                break;
        }
    }

    /**
     * Builds the alarm id list the door locks should currently hold, in list order. It takes each
     * user row with the alarm on, a known permission other than 3, and a door bell id. Stranger
     * rows are excluded even when flagged.
     */
    private String[] getLastAlarmBindData() {
        List<String> bindData = new ArrayList<>();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i) instanceof User) {
                User user = (User) mList.get(i);
                if (user.getDoorBellAlarm() && user.getJurisdiction() != null && user.getJurisdiction() != 3 && user.getDoorBellID() != null) {
                    bindData.add(user.getDoorBellID());
                }
            }
        }
        size = bindData.size();
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            ret[i] = bindData.get(i);
        }
        return ret;
    }

    @Override
    public void onDoorBellLogin(boolean scs, String phone, ThirdPartyLoginResult result) {
        // A login result is used only while a run is in progress and only for the member being
        // changed. Logins for other phones, or failed logins, are ignored.
        if (!mIsAccountAlarmBindFinish && scs && phone.equals(mCurOperationUser.getUserPhone())) {
            mAlarmPhoneLoginResult = result;
            loginDoorBellServerScs(result);
        }
    }

    private void loginDoorBellServerScs(ThirdPartyLoginResult loginResult) {
        // Storing the id on the row lets onPwdOperationResult use it directly. A thread is started
        // only when none is active.
        mCurOperationUser.setDoorBellID(loginResult.getUserID());
        if (mDoorBellAlarmBindThread == null) {
            mDoorBellAlarmBindThread = new Thread(new DoorBellAlarmBindRunnable(loginResult.getUserID(), mIsWantToBindAlarm));
            mDoorBellAlarmBindThread.start();
        }
    }

    /**
     * A reply with result 1 carries the device's current id list. Any other result is a reply to
     * the bind command sent by the thread.
     */
    private void handleGetAlarmIdResult(BindAlarmIdInfo info, String userId, String curDeviceId, boolean bind) {
        int srcID = info.getSrcID();
        int result = info.getResult();
        int curBindingDoorBellId = Integer.parseInt(mCurBindingDoorBellId);
        if (info.getResult() == 1) {
            String[] last_bind_data = info.getData();

            Log.d(TAG, "输入的手机号对应的AlarmId:" + userId);
            boolean existed = false;
            for (int i = 0; i < last_bind_data.length; i++) {
                Log.d(TAG, "已绑定AlarmId:" + last_bind_data[i]);
                if (last_bind_data[i].equals(userId)) {
                    existed = true;
                }
            }
            if (bind) {
                if (existed) {
                    showToast("绑定AlarmId成功!," + userId + ",该账号已绑定.");
                    return;
                }
            } else {
                if (!existed) {
                    showToast("解绑AlarmId成功!," + userId + ",该账号已解绑.");
                    return;
                }
            }
            String[] new_data = null;
            int i;
            if (bind) {
                if (!existed) {
                    new_data = new String[last_bind_data.length + 1];
                    int len = last_bind_data.length;
                    for (i = 0; i < len; i++) {
                        new_data[i] = last_bind_data[i];
                    }
                    new_data[len] = userId;
                }
            } else {
                if (existed) {
                    new_data = new String[last_bind_data.length - 1];
                    int len = last_bind_data.length;
                    int num = 0;
                    for (i = 0; i < len; i++) {
                        if (!last_bind_data[i].equals(userId)) {
                            new_data[num] = last_bind_data[i];
                            num++;
                        }
                    }
                }
            }
            for (i = 0; i < new_data.length; i++) {
                Log.d(TAG, "待绑定AlarmId:" + new_data[i]);
            }
            Log.d(TAG, "setBindAlarmId发送绑定命令");
        } else {
            // Success means a 0 from the device being waited on, or a 9997 from any source. Result
            // 9998 also shows a poor-network toast. Either way the entry is written under the
            // current id before the thread is released.
            if ((srcID == curBindingDoorBellId && result == 0) || result == 9997) {
                Log.d(TAG, "操作AlarmId成功!,mCurBindingDoorBellId=" + mCurBindingDoorBellId);
                mDoorBellAlarmBindResultMap.put(mCurBindingDoorBellId, true);
            } else {
                if (result == 9998) {
                    showToast(getString(R.string.network_poor));//网络差
                }
                Log.d(TAG, "操作AlarmId失败!,mCurBindingDoorBellId=" + mCurBindingDoorBellId + ",result=" + info.getResult());
                mDoorBellAlarmBindResultMap.put(mCurBindingDoorBellId, false);
            }
            // Setting this last ensures the map entry is already written when the polling thread
            // moves on to the next device.
            mIsLastBindCompleted = true;
        }
    }

    /**
     * Only bind requests are checked. An unbind returns false even when five or more ids are
     * bound.
     */
    private boolean checkAlarmBindNumLimited(boolean bind) {
        boolean limited = false;
        if (bind) {/* 如果是绑定  */
            String[] lastBindData = getLastAlarmBindData();
            if (lastBindData.length >= 5) {
                limited = true;
            }
        }
        return limited;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Interrupting the thread ends its poll loop. run then returns without posting the finish
        // message, so no toast or presenter call happens after the screen is gone.
        if (mDoorBellAlarmBindThread != null) {
            mDoorBellAlarmBindThread.interrupt();
        }
    }

    /**
     * Carries one bind or unbind request. The member's id and target are copied in at
     * construction, so later taps do not change a run already under way.
     */
    private class DoorBellAlarmBindRunnable implements Runnable {
        private String mUserId;
        private boolean mIsWantToBind = false;

        public DoorBellAlarmBindRunnable(String doorBellUserId, boolean isWantToBind) {
            mUserId = doorBellUserId;
            mIsWantToBind = isWantToBind;
        }

        /**
         * Turns the current id list into the list to send. Example: from [A,B], binding C gives
         * [A,B,C] and unbinding A gives [B]. An empty result is replaced by the single entry "0",
         * so the command always carries at least one id.
         */
        private String[] getAlarmBindNewData() {
            //check alarm bind data
            String[] last_bind_data = getLastAlarmBindData();
            Log.d(TAG, "输入的手机号对应的AlarmId:" + mUserId);
            boolean existed = false;
            int i, len, num;
            for (i = 0; i < last_bind_data.length; i++) {
                Log.d(TAG, "已绑定AlarmId:" + last_bind_data[i]);
                if (last_bind_data[i].equals(mUserId)) {
                    existed = true;
                }
            }
            String[] new_data = null;
            if (mIsWantToBind) {
                if (!existed) {
                    new_data = new String[last_bind_data.length + 1];
                    len = last_bind_data.length;
                    for (i = 0; i < len; i++) {
                        new_data[i] = last_bind_data[i];
                    }
                    new_data[len] = mUserId;
                }
            } else {
                if (existed) {
                    new_data = new String[last_bind_data.length - 1];
                    len = last_bind_data.length;
                    num = 0;
                    for (i = 0; i < len; i++) {
                        if (!last_bind_data[i].equals(mUserId)) {
                            new_data[num] = last_bind_data[i];
                            num++;
                        }
                    }
                }
            }

            // new_data stays null when the id is already in the requested state. Falling back to
            // the current list keeps the other ids bound in that case.
            if (new_data == null)
                new_data = last_bind_data;


            for (i = 0; i < new_data.length; i++) {
                Log.d(TAG, "待绑定AlarmId:" + new_data[i]);
            }
            if (new_data.length == 0) {
                Log.d(TAG, "处理得到new_data数量为0！！");
                new_data = new String[]{"0"};
            }
            return new_data;
        }

        @Override
        public void run() {
            Log.d(TAG, "门铃报警绑定线程开始运行！！！");
            // The map is reset here, so results from an earlier run never count toward this one.
            if (mDoorBellAlarmBindResultMap == null)
                mDoorBellAlarmBindResultMap = new ConcurrentHashMap<>();
            else
                mDoorBellAlarmBindResultMap.clear();

            String[] new_data = getAlarmBindNewData();
            // The device list is read again at run time, so door locks added after the screen
            // opened are included.
            List<Device> list = DeviceTool.getDeviceRepo().getDoorLocksWithBind();
            int size = list.size();
            // Devices are handled one at a time: each send waits for its reply before the next
            // command goes out, because the event handler tells replies apart only by the shared
            // current id.
            for (int i = 0; i < size; i++) {
                String doorBellId = list.get(i).getBindId();
                mCurBindingDoorBellId = doorBellId;
                // Reset before sending the command, so a result that arrives at once is not lost.
                mIsLastBindCompleted = false;
                // The same id list goes to every door lock, each with its own stored password
                // passed through EntryPassword.
                P2PHandler.getInstance().setBindAlarmId(doorBellId, P2PHandler.getInstance().EntryPassword(list.get(i).getPwd()), new_data.length, new_data);

                Log.d(TAG, "setBindAlarmId发送绑定命令");
                // wait until the result for this door bell arrives
                while (!mIsLastBindCompleted) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                Log.d(TAG, "该门铃设备绑定完成：" + doorBellId);
            }

            // Handing off to mHandler moves the result handling and UI work back to the main
            // thread.
            mHandler.sendEmptyMessage(ALARM_BIND_FINISH);
            Log.d(TAG, "门铃报警绑定线程结束运行。。。");
        }
    }

    /**
     * Binds both row types. A user row's swipe menu and bind button depend on the logged-in user's
     * permission as read when the adapter was built, and on the row's own permission.
     */
    static class MainAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        private EasySwipeMenuLayout mEasySwipeMenuLayout;
        private User mUser; //current login user

        public MainAdapter(List<MultiItemEntity> data) {
            super(data);
            mUser = UserTool.getUser();
            // Registers the layout for each item type, so getItemType on each list entry selects
            // its row layout.
            addItemType(ITEM_TYPE_JUR, R.layout.item_family_jur);
            addItemType(ITEM_TYPE_USER, R.layout.item_family);
        }

        /**
         * @return Is current login user parent
         */
        private boolean isParentJur() {
            return mUser.getJurisdiction() != null && mUser.getJurisdiction() == 0;
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Header rows only show the permission text. Every other item is treated as a user
            // row.
            if (item.getItemType() == ITEM_TYPE_JUR) {
                FamilyJur familyJur = (FamilyJur) item;
                helper.setText(R.id.tv_item_family_jur, TextTool.getJurText(mContext, familyJur.getJur()));
            } else {
                User user = (User) item;
                helper.setText(R.id.tv_item_family_name, user.getUserName());
                helper.setText(R.id.tv_item_family_account, user.getUserPhone());
                // With no head image, the default picture for the row's permission is shown. It
                // also serves as the placeholder while a remote image loads.
                if (user.getHeadImage() != null) {
                    GlideApp.with(mContext).load(user.getHeadImage()).circleCrop()
                            .placeholder(UserTool.getDefHeadImageResId(user.getJurisdiction()))
                            .into((ImageView) helper.getView(R.id.iv_item_family_head));
                } else {
                    helper.setImageResource(R.id.iv_item_family_head, UserTool.getDefHeadImageResId(user.getJurisdiction()));
                }
                boolean isParentJur = isParentJur();//current login user judge
                mEasySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout);
                mEasySwipeMenuLayout.setCanLeftSwipe(isParentJur);//根据当前登录用户是否父权限进行判断
                // setGone shows the view when passed true, so a non-parent user never sees the
                // bind button and cannot swipe to reach grant or delete.
                helper.setGone(R.id.iv_item_family_bind_door, isParentJur);//当前登录用户不是父权限，则门铃绑定按钮隐藏
                if (isParentJur) {
                    // For a parent viewer, a permission-3 row hides the bind button. Swiping is
                    // allowed on rows whose permission is known and not 0. Example: a jur 3 row
                    // gets no bind button but can be swiped; a jur 0 row shows the button but
                    // cannot be swiped.
                    boolean isHidden = user.getJurisdiction() != null && user.getJurisdiction() == 3;
                    helper.setGone(R.id.iv_item_family_bind_door, !isHidden);//绑定门铃呼叫的ImageView是不是显示根据循环用户的权限决定，如果是only用户（陌生人），则不显示绑定门铃呼叫这个功能
                    if (!isHidden) {//如果绑定门铃按钮可见：陌生人绑定不可见， 居家用户与父权限用户绑定可见
                        helper.getView(R.id.iv_item_family_bind_door).setSelected(user.getDoorBellAlarm());
                    }
                    mEasySwipeMenuLayout.setCanLeftSwipe(user.getJurisdiction() == null || user.getJurisdiction() == 0 ? false : true);//是否向左滑动
                }
                // Registering these child clicks routes taps to onItemChildClick. Only user rows
                // register them, which the cast there relies on.
                helper.addOnClickListener(R.id.iv_item_family_bind_door)//绑定门铃呼叫按钮
                        .addOnClickListener(R.id.bt_item_family_grant)//权限按钮
                        .addOnClickListener(R.id.bt_item_family_delete);//删除用户按钮
                // Logged because such a row shows as bound but cannot be sent to any device:
                // changeBindDoorBellState needs the id.
                if (user.getDoorBellAlarm() && user.getDoorBellID() == null)
                    Log.e(TAG, "!!!!!!!!!!!!: 用户已绑定门铃呼叫，但userId为空。" + user.getUserPhone());
            }
        }
    }
}
