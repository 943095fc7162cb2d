/*
 * Screen for adding a key to the account, either by tapping a row in a list of keys found by the
 * presenter's local search or by typing or scanning a key ID. The list excludes keys the caller
 * already has; it receives them as a Parcelable list in the "KEY_LIST" extra, read in initUI and
 * used by getLocalKeys in initData and on each refresh. Two panels, each one screen tall minus the
 * status bar, sit in a scroll view the user cannot drag, and the two switch buttons scroll between
 * them by exactly that height. Both add paths call KeyAddPresenter.addKey, and its success
 * callback returns RESULT_OK to the caller and closes the screen.
 */
package com.elridex.ui.key.keyadd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.elridex.MyApp;
import com.elridex.base.BaseListActivity;
import com.elridex.entity.DreamKey;
import com.elridex.ui.common.scanner.ComScannerActivity;
import com.elridex.util.Log;
import com.elridex.util.ScreenUtils;
import com.elridex.widget.CsmScrollView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class KeyAddActivity extends BaseListActivity<KeyAddPresenter, DreamKey> implements
    BaseQuickAdapter.OnItemChildClickListener, KeyAddContract.OnKeyAddView {

  /**
   * Request code passed to the scanner and checked in onActivityResult, so only results from that
   * scanner fill the ID field.
   */
  private static final int REQ_SCAN = 3;

  @BindView(com.jph.takephoto.R.id.scrollView)
  CsmScrollView mScrollView;
  @BindView(R.id.rlayout_kit_add_manual_content)
  RelativeLayout mRLayoutManualContent;
  @BindView(R.id.llayout_kit_add_search_content)
  LinearLayout mLLayoutSearchContent;
  @BindView(R.id.et_kit_add_manual_kit_id)
  EditText mEtKitId;
  /**
   * The 300 is replaced in init by screen height minus status bar, and then serves both as each
   * panel's height and as the scroll distance of the switch buttons.
   */
  private int SCREEN_HEIGHT = 300;
  private MainAdapter mAdapter;
  private List<DreamKey> mAddedList;
  private boolean mIsAddSuccess;

  @Override
  protected void onRefreshing() {
    // Pull-to-refresh repeats the whole search with the same exclusion list from the intent.
    mPresenter.getLocalKeys(mAddedList);
  }

  @Override
  protected void onLoadMore() {

  }

  @Override
  protected int getContentLayout() {
    return R.layout.activity_kit_add;
  }

  @Override
  protected void initUI() {
    // actionStart always supplies this extra as a fresh ArrayList copy of the caller's keys.
    mAddedList = getIntent().getParcelableArrayListExtra("KEY_LIST");
  }

  @Override
  protected void init() {
    super.init();
    mPresenter = new KeyAddPresenter();
    TextView tvTitle = findViewById(R.id.tv_com_include_head_title);
    tvTitle.setText(getString(R.string.title_add_dream_kit));
    // Example: a 1920 px screen with a 72 px status bar gives 1848 px per panel.
    SCREEN_HEIGHT = ScreenUtils.getScreenHeight(this) - BarUtils.getStatusBarHeight();

    // With user scrolling off, the panels change only through clickManualSwitch and
    // clickSearchSwitch, so the scroll offset stays a multiple of SCREEN_HEIGHT.
    mScrollView.setScrollEnable(false);
    ViewGroup.LayoutParams layoutParams = mRLayoutManualContent.getLayoutParams();
    // If the view has no params yet, new ones are built with full width and the panel height.
    if (layoutParams == null) {
      layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SCREEN_HEIGHT);
    } else {
      layoutParams.height = SCREEN_HEIGHT;
    }
    mRLayoutManualContent.setLayoutParams(layoutParams);

    ViewGroup.LayoutParams searchLayoutParams = mLLayoutSearchContent.getLayoutParams();
    if (searchLayoutParams != null) {
      searchLayoutParams.height = SCREEN_HEIGHT;
    } else {
      // Fallback reuses the manual panel's params object, which already holds height
      // SCREEN_HEIGHT, so both panels share one params instance.
      searchLayoutParams = layoutParams;
    }
    mLLayoutSearchContent.setLayoutParams(searchLayoutParams);

    // The adapter is given mList itself, so positions reported to onItemChildClick index straight
    // into mList.
    mAdapter = new MainAdapter(mList);
    mAdapter.setOnItemChildClickListener(this);
    mAdapter.bindToRecyclerView(mRecyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
  }

  @Override
  protected void initData() {
    mPresenter.getLocalKeys(mAddedList);
  }

  @OnClick(R.id.iv_kit_add_manual_scan)
  void clickScan() {
    // The camera permission is requested on every tap; a refusal only shows a toast, and a grant
    // opens the scanner under REQ_SCAN.
    mRxPermissions.request(Manifest.permission.CAMERA)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean grant) throws Exception {
            if (!grant) {
              showToast(getString(R.string.com_failed_to_call_camera));
            } else {
              ComScannerActivity.actionStartForResult(KeyAddActivity.this, REQ_SCAN);
            }
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == REQ_SCAN) {
      String result = data.getStringExtra("KEY_SCAN_RESULT");
      mEtKitId.setText(result);
      // Places the cursor after the scanned text; an empty or null result skips this.
      if (result != null && result.length() > 0) {
        mEtKitId.setSelection(result.length());
      }
      Log.e(TAG, "onActivityResult: 获得扫描结果:" + result);
    }
  }

  @OnClick(R.id.bt_kit_add_manual_add)
  void clickManualAdd() {
    // Trimmed first, so input made only of spaces counts as empty and shows the limit toast.
    String keyId = mEtKitId.getText().toString().trim();
    if (TextUtils.isEmpty(keyId)) {
      showToast(getString(R.string.kit_add_id_limit_none));
    } else {
      // The uppercased ID is written back to the field before sending, e.g. " ab12 " is shown and
      // sent as "AB12".
      keyId = keyId.toUpperCase();
      mEtKitId.setText(keyId);
      mEtKitId.setSelection(keyId.length());
      mPresenter.addKey(keyId);
    }
  }

  @OnClick(R.id.llayout_kit_add_manual_switch)
  void clickManualSwitch() {
    // Scrolls forward one panel height; clickSearchSwitch scrolls back by the same amount.
    mScrollView.smoothScrollBy(0, SCREEN_HEIGHT);
  }

  @OnClick(R.id.llayout_kit_add_search_switch)
  void clickSearchSwitch() {
    mScrollView.smoothScrollBy(0, -SCREEN_HEIGHT);
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    DreamKey key = mList.get(position);
    switch (view.getId()) {
      case R.id.bt_item_kit_manage_add:
        // A list row uses the same presenter call as manual entry, sending that row's key ID.
        mPresenter.addKey(key.getKeyId());
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressedSupport() {
    if (mIsAddSuccess) {
      setResult(RESULT_OK);
    }
    // Back always closes the screen; RESULT_OK is set first only when mIsAddSuccess is true.
    finish();
  }

  @Override
  public void onKeyAddSuccess(String keyId) {
    // A successful add ends the screen at once with RESULT_OK, whichever add path was used.
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Starts the screen for a result under reqCode; the copy is needed because the extra must be an
   * ArrayList of Parcelable items.
   */
  public static void actionStart(Activity activity, int reqCode, List<DreamKey> addedKeys) {
    Intent intent = new Intent(activity, KeyAddActivity.class);
    intent.putParcelableArrayListExtra("KEY_LIST", new ArrayList<>(addedKeys));
    activity.startActivityForResult(intent, reqCode);
  }

  /**
   * Row adapter for the found keys; every row shows its ID, its online state and an add button.
   */
  private static class MainAdapter extends BaseQuickAdapter<DreamKey, BaseViewHolder> {

    /**
     * Gives "id(name)", e.g. ID "K1" with name "Box" shows "K1(Box)".
     */
    private final String FORMAT_NAME = "%s(%s)";
    private EasySwipeMenuLayout easySwipeMenuLayout;

    public MainAdapter(@Nullable List<DreamKey> data) {
      super(R.layout.item_kit_manage_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DreamKey item) {
      // Left swipe is turned off on every row.
      easySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout);
      easySwipeMenuLayout.setCanLeftSwipe(false);
      // A null name shows the bare ID, without the brackets.
      if (item.getKeyName() != null) {
        helper.setText(R.id.tv_item_kit_manage_box_id,
            String.format(FORMAT_NAME, item.getKeyId(), item.getKeyName()));
      } else {
        helper.setText(R.id.tv_item_kit_manage_box_id, item.getKeyId());
      }
      // getState is a nullable flag: true shows online with a selected icon, false shows offline,
      // and null is shown like false.
      if (item.getState() != null) {
        helper.getView(R.id.iv_item_kit_manage_box).setSelected(item.getState());
        helper.setText(R.id.tv_item_kit_manage_box_state,
            String.format(MyApp.get().getString(R.string.kit_manage_state), item.getState() ?
                MyApp.get().getString(R.string.com_online) :
                MyApp.get().getString(R.string.com_offline)));
      } else {
        helper.getView(R.id.iv_item_kit_manage_box).setSelected(false);
        helper.setText(R.id.tv_item_kit_manage_box_state,
            String.format(MyApp.get().getString(R.string.kit_manage_state),
                MyApp.get().getString(R.string.com_offline)));
      }
      helper.setVisible(R.id.bt_item_kit_manage_add, true);
      // Registering the child click lets a tap on the add button reach onItemChildClick with the
      // row position.
      helper.addOnClickListener(R.id.bt_item_kit_manage_add);
    }
  }
}
