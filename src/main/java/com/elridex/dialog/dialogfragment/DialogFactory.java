/*
 * Creates new instances of each dialog type through one shared factory, and keeps a list of
 * dialogs that are currently showing. The list holds only what callers pass to addShowingDialog,
 * and an entry stays until removeShowingDialog is called. closeDialog, isDialogShowing and
 * closeAll all work on that list, matching dialogs by the integer code each one reports. Because
 * the list belongs to the singleton, every caller of getInstance shares it.
 */
package com.elridex.dialog.dialogfragment;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {

    // 创建窗口的对象
    private static DialogFactory dialogFactory;

    // 正在显示的窗口列表
    private List<BaseDialogFragment> mShowingDialogList = new ArrayList<>();

    private DialogFactory() {

    }

    /**
     * The instance is created on the first call and reused on every later call.
     */
    public static DialogFactory getInstance() {

        if (dialogFactory == null) {

            dialogFactory = new DialogFactory();
        }

        return dialogFactory;
    }

    /**
     * Each factory method returns a fresh, unconfigured dialog and adds nothing to the showing
     * list.
     */
    public EditNameDialogFragment EditNameDialog() {

        return new EditNameDialogFragment();
    }

    public LoadingDialogFragment LoadingDialog(){

        return new LoadingDialogFragment();
    }

    public ConfirmDialogFragment ConfirmDialog() {

        return new ConfirmDialogFragment();
    }

    public TipDialogFragment TipDialog() {

        return new TipDialogFragment();
    }

    public ChangePwdDialogFragment ChangePwdDialog() {

        return new ChangePwdDialogFragment();
    }

    public ExplainDialogFragment ExplainDialog() {

        return new ExplainDialogFragment();
    }

    public UpdateDialogFragment UpdateDialog() {

        return new UpdateDialogFragment();
    }

// ---------------------------------- dialog监听开始 -------------------------------------------

    /**
     * 添加正在显示的dialog
     */
    public void addShowingDialog(BaseDialogFragment dialogFragment) {
        // The contains check keeps a dialog from being listed twice, so a single removal is enough
        // to drop it.
        if (!mShowingDialogList.contains(dialogFragment)) {
            mShowingDialogList.add(dialogFragment);
        }
    }

    /**
     * 移除正在显示的dialog
     */
    public void removeShowingDialog(BaseDialogFragment dialogFragment) {
        // Removing a dialog that is not in the list does nothing.
        if (mShowingDialogList.contains(dialogFragment)) {
            mShowingDialogList.remove(dialogFragment);
        }
    }

    /**
     * 释放dialog资源避免泄露
     *
     * @param code 唯一标识
     */
    public void closeDialog(int code) {

        int size = mShowingDialogList.size();

        for (int i = 0; i < size; i++) {
            // Every listed dialog with a matching code is dismissed, not only the first one.
            if (code == mShowingDialogList.get(i).getCode()) {
                mShowingDialogList.get(i).dismiss();
            }
        }
    }

    /**
     * 判断dialog是否正在显示
     *
     * @param code 唯一标识
     * @return true:显示 false:未显示
     */
    public boolean isDialogShowing(int code) {
        // Null data skips the extra comparison, so any listed dialog with a matching code counts
        // as showing.
        return isDialogShowing(code, null);
    }

    /**
     * 判断dialog是否正在显示,同时兼具区分相同类型的作用
     *
     * @param data 注意：可以做强制类型转换
     */
    public boolean isDialogShowing(int code, Object data) {

        int size = mShowingDialogList.size();

        for (int i = 0; i < size; i++) {
            if (code == mShowingDialogList.get(i).getCode()) {

                // If either the given data or the dialog's data is null, a matching code alone
                // returns true. Otherwise the data must also match under the case for that code.
                BaseDialogFragment dialog = mShowingDialogList.get(i);

                // 当需要区分的时候进入区分判断
                if (data != null && dialog.getData() != null) {

                    // 判断类型
                    switch (code) {
                        // 根据实际需要进行完善
                        case 256:
                            // Code 256 is the only code with a data comparison: both values must
                            // be Strings and equal. For example, "a" against "a" returns true,
                            // while "a" against "b" keeps searching. For any other code where both
                            // data values are set, the dialog is not counted and the loop moves
                            // on.
                            if (data instanceof String && dialog.getData() instanceof String) {
                                String type = (String) data;
                                String currentType = (String) dialog.getData();
                                if (type.equals(currentType)) {
                                    return true;
                                }
                            }
                            break;
                    }

                } else {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 关闭所有的Dialog
     */
    public void closeAll() {

        for (int i = 0; i < mShowingDialogList.size(); i++) {
            mShowingDialogList.get(i).dismiss();
        }
    }
// ---------------------------------- dialog监听结束 -------------------------------------------
}
