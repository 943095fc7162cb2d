/*
 * Shows the list of personalized linkage entries, and each row is drawn according to the entry's
 * type. The enable switch, row taps and delete buttons go to onItemChildClick. Loading, deleting
 * and enable-state changes go through mPresenter. Results come back through onDeleteSuccess and
 * onModifyStateSuccess, which find rows by id in mList, the list the adapter draws from. A popup
 * lets the user pick a type for a new entry, and handleRetLinkage applies returned results to
 * mList by code. mPresenter is assigned in init and is used by initData, refresh and every click
 * handler.
 */
package com.elridex.ui.linkage.list;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.entity.Personalized;
import com.elridex.tool.CommonTool;
import com.elridex.tool.LinkageTool;
import com.elridex.tool.TextTool;
import com.elridex.ui.linkage.detail.LinkageDetailActivity;

import jy9191.com.OceanYy.R;

public class LinkageListActivity extends BaseListActivity<LinkageListPresenter, Personalized>
		implements LinkageListContract.OnLinkageListView {

	/**
	 * Popup for choosing a new entry's type. It is built on the first showCreateDialog call and
	 * reused after that.
	 */
	private CommonPopupWindow mCreateDialog;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_room_list_edit;
	}

	@Override
	protected void initUI() {
		super.initUI();
		mTvTitle.setText("个性化模式");

		TextView tvAdd = getViewById(R.id.tv_add);
		tvAdd.setText("新建个性化模式");
	}

	@Override
	protected void init() {
		super.init();

		mPresenter = new LinkageListPresenter();

		initRvAsListUI(true, true);

		// The adapter draws straight from mList, so every later edit of mList is paired with a
		// notify call on mAdapter.
		mAdapter = new BaseQuickAdapter<Personalized, BaseViewHolder>(R.layout.item_linkage_list, mList) {

			private final String FORMAT_SWITCH_ACTION = "触发开关：%s";
			// Filled with the compare text for the item's sort and then its standard value,
			// followed by the degree sign.
			private final String FORMAT_TEMP_ACTION = "室温%s%s℃";
			private final String FORMAT_WET_ACTION = "湿度%s%s";
			private final String TEXT_ON = "开";
			private final String TEXT_OFF = "关";


			@Override
			protected void convert(BaseViewHolder helper, Personalized item) {
				// The icon is set for every row, including rows whose type is null.
				helper.setImageResource(R.id.iv_icon, LinkageTool.getIcon(item.getType()));

				// A null type, or a type outside 0 to 3, sets neither the object text nor the
				// action text.
				if (item.getType() != null) {
					switch (item.getType()) {
						case 0:
							helper.setText(R.id.tv_object, TextTool.getDeviceName(LinkageListActivity.this, item.getDevId(), true));
							//触发开关
							if (item.getStandard() != null) {
								// A standard of "0" shows the off text, and any other non-null
								// value shows the on text.
								helper.setText(R.id.tv_action, String.format(FORMAT_SWITCH_ACTION, item.getStandard().equals("0") ? TEXT_OFF : TEXT_ON));
							}
							break;
						case 1:
							//温度
							helper.setText(R.id.tv_object, TextTool.getDeviceName(LinkageListActivity.this, item.getDevId(), true));
							helper.setText(R.id.tv_action, String.format(FORMAT_TEMP_ACTION,
									LinkageTool.getCompareText(item.getSort()), item.getStandard()));
							break;
						case 2:
							// Timed rows show the time and the week text instead of a device name.
							helper.setText(R.id.tv_object, item.getTime());
							helper.setText(R.id.tv_action, TextTool.getWeek(item.getWeek()));
							break;
						case 3:
							helper.setText(R.id.tv_object, TextTool.getDeviceName(LinkageListActivity.this, item.getDevId(), true));
							// The percent sign is appended after formatting, because a bare %
							// inside the pattern would be parsed as a format conversion.
							helper.setText(R.id.tv_action, String.format(FORMAT_WET_ACTION,
									LinkageTool.getCompareText(item.getSort()), item.getStandard())+ "%");
							break;
					}
				}

				//开关
				if (item.getState() != null) {
					// The switch is selected exactly when state is 1. onItemChildClick reads this
					// selected flag to choose the state it requests.
					helper.getView(R.id.iv_switch).setSelected(item.getState() == 1);
				}

				// Registering these three ids routes their taps to onItemChildClick.
				helper.addOnClickListener(R.id.content).addOnClickListener(R.id.iv_switch)
						.addOnClickListener(R.id.bt_delete);
			}
		};

		mAdapter.setOnItemChildClickListener(this);
		mAdapter.bindToRecyclerView(mRecyclerView);
	}

	@Override
	protected void initData() {
		super.initData();
		//联动个性化
		mPresenter.getListData(true);
	}

	@Override
	protected void onRefreshing() {
		mPresenter.getListData(true);
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		super.onItemChildClick(adapter, view, position);

		Personalized model = mList.get(position);

		switch (view.getId()) {
			case R.id.bt_delete:
				// The model and its position travel with the dialog, so onSelectDone can delete
				// that model or reset the row at that position.
				ConfirmDialog().setDesc("确认删除该个性化模式").setListener(this)
						.setData(model).setData2(position).show(this);
				break;
			case R.id.content:
				// true is passed for an entry taken from the list, while the create path passes
				// false with a fresh model.
				LinkageDetailActivity.actionStart(this, true, model);
				break;
			case R.id.iv_switch:
				// Requests the opposite of the shown state. For example, a selected switch sends
				// false, which the presenter turns into state 0.
				mPresenter.modifyState(model.getId(), !view.isSelected());
				break;
		}
	}

	//删除成功
	@Override
	public void onDeleteSuccess(Personalized model) {
		super.onDeleteSuccess(model);
		// The row is found again by id rather than by the position stored on the dialog, because
		// mList can change while the request runs.
		int pos = CommonTool.getPosInLinkageList(model.getId(), mList);
		if (pos != -1) {
			mList.remove(pos);
			mAdapter.notifyItemRemoved(pos);
		}
		// Shows the empty tip once the last row is removed.
		emptyTip(mList.size() == 0);
	}

	//选择确定删除
	@Override
	public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean isRight) {
		super.onSelectDone(dialogFragment, isRight);

		// Only the right-hand choice deletes. The other choice resets the row at the position
		// stored with setData2.
		if (isRight) {
			Personalized model = (Personalized) dialogFragment.getData();
			//删除个性化
			mPresenter.delete(model);
		} else {
			CommonTool.resetItem(mAdapter, (Integer) dialogFragment.getData2());
		}
	}

	
	//修改成功
	@Override
	public void onModifyStateSuccess(String id) {
		// This only redraws the row, and convert reads the item's state again when it does.
		int pos = CommonTool.getPosInLinkageList(id, mList);
		if (pos != -1) {
			mAdapter.notifyItemChanged(pos);
		}
	}

	//新建个性化模式
	@OnClick(R.id.llayout_add)
	void clickAdd() {
		showCreateDialog();
	}

	//选择个性化模式
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The popup is closed before the detail screen starts.
		mCreateDialog.dismiss();
		// A fresh model with only its type set. Types 0 to 3 match the cases that convert draws.
		Personalized model = new Personalized();
		switch (v.getId()) {
			//开关
			case R.id.llayout_create_type_switch:
			model.setType(0);
			LinkageDetailActivity.actionStart(this, false, model);
			break;

			//温度
			case R.id.llayout_create_type_temp:
			model.setType(1);
			LinkageDetailActivity.actionStart(this, false, model);
			break;
			//定时
			case R.id.llayout_create_type_time:
			model.setType(2);
			LinkageDetailActivity.actionStart(this, false, model);
			break;
			//湿度
			case R.id.llayout_create_type_wet:
			model.setType(3);
			LinkageDetailActivity.actionStart(this, false, model);
			break;

		}
	}

	private void showCreateDialog() {
		// The popup is built once, and later calls only show it again.
		if (mCreateDialog == null) {
			mCreateDialog = new CommonPopupWindow(this, R.layout.view_linkage_create_type_select) {
				@Override
				public void initUI(View contentView) {
					// Each of the four options sends its click back to this activity's onClick.
					LinkageListActivity.this.getViewById(contentView, R.id.llayout_create_type_switch).setOnClickListener(LinkageListActivity.this);
					LinkageListActivity.this.getViewById(contentView, R.id.llayout_create_type_temp).setOnClickListener(LinkageListActivity.this);
					LinkageListActivity.this.getViewById(contentView, R.id.llayout_create_type_time).setOnClickListener(LinkageListActivity.this);
					LinkageListActivity.this.getViewById(contentView, R.id.llayout_create_type_wet).setOnClickListener(LinkageListActivity.this);
				}
			};
		}

		// Shown centered over the window's content view.
		mCreateDialog.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}

	@Override
	protected void handleRetLinkage(int linkageAct, Personalized model) {
		super.handleRetLinkage(linkageAct, model);
		// Codes 2 and 4 redraw the matching row, 3 removes it, and 1 inserts the model. Any other
		// code changes nothing here.
		switch (linkageAct) {
			case 2:
			case 4:
				int pos = CommonTool.getPosInLinkageList(model.getId(), mList);
				if (pos != -1) {
					mAdapter.notifyItemChanged(pos);
				}
				break;
			case 3:
				pos = CommonTool.getPosInLinkageList(model.getId(), mList);
				CommonTool.listRemove(mList, mAdapter, pos);
				break;
			case 1:
				CommonTool.listInsert(mList, mAdapter, model);
				break;
		}
	}

}
