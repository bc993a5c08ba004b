package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.app.Activity;

/**
 * 升级群组（购买电站容量）：属于支付功能，尚未接入；此处只有群组界面引用所需的类
 */
public class UpgradeGroupActivity extends Activity {
}
