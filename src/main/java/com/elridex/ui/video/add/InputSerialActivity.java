/*
 * Collects a device serial typed by the user, then a verify code through an edit-name dialog, and
 * starts QueryCameraActivity with both. clickNext checks the serial before opening the dialog.
 * onEditNameDone receives the typed code because this activity is set as the dialog listener, and
 * it checks the serial again before starting the query.
 */
package com.elridex.ui.video.add;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.tool.VideoTool;
import com.elridex.util.AppUtils;

import jy9191.com.OceanYy.R;

public class InputSerialActivity extends BaseActivity {

    @BindView(R.id.et_input_serial)
    EditText mEtInputSerial;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_input_serial;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_add_input_serial));
    }

    @Override
    protected void init() {
        // Opens the soft keyboard on the serial field as soon as the screen starts.
        AppUtils.showKeyBoard(this, mEtInputSerial);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bt_input_serial_next)
    void clickNext() {
        // isSerialValid returns null for a serial it rejects, so a null result here shows a toast
        // instead of the dialog; at this point the text is checked without trimming.
        if (VideoTool.isSerialValid(mEtInputSerial.getText().toString()) == null) {
            //不是合法的序列号
            showToast(getString(R.string.monitor_invalid_serial));
        } else {
            EditNameDialog().setTitle(getString(R.string.monitor_add_input_verify_code))
                    .setDesc(getString(R.string.monitor_add_verify_code_pos_tip))
                    .setOldName(getString(R.string.monitor_device_verify_code))
                    .setOldAsHint(true)
                    .setListener(this)
                    .show(this);
        }
    }

    /**
     * 输入完注册码，进行下一步
     *
     * @param dialogFragment
     * @param newName        注册码
     * @return
     */
    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // Returns false only when the code is empty; an invalid serial still yields true after its
        // toast.
        boolean ret = true;
        if (TextUtils.isEmpty(newName)) {
            ret = false;
            showToast(getString(R.string.monitor_verify_code_limit_empty));
        } else {
            // The serial is checked again on the trimmed text. The value isSerialValid returns,
            // not the raw input, is what goes to the query screen, and the device type is passed
            // as null.
            String serial = VideoTool.isSerialValid(mEtInputSerial.getText().toString().trim());
            if (serial == null) {
                showToast(getString(R.string.monitor_invalid_serial));
            } else {
                QueryCameraActivity.actionStart(this, serial, newName, null);
            }
        }
        return ret;
    }

    /**
     * 判断扫码结果是否是所输入的序列号
     *
     * @param serial
     * @param scanRet
     * @return
     */
    private static boolean isBelongTo(String serial, String scanRet) {
        // True only when both inputs are non-null and the serial that VideoTool.getSerial extracts
        // from the scan result equals serial exactly.
        boolean ret = false;
        if (serial != null && scanRet != null) {
            String scanSerial = VideoTool.getSerial(scanRet);
            if (scanSerial != null && serial.equals(scanSerial)) {
                ret = true;
            }
        }
        return ret;
    }
}
