package com.elridex.dialog.dialogfragment.interfaze;

/**
  * 描述: 对话框监听，父接口。
  *
  *
  */
public interface BaseDialogListener {

}
