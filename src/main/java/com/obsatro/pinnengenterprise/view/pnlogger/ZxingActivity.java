package com.obsatro.pinnengenterprise.view.pnlogger;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫描 SN 的二维码：zxing-android-embedded 的扫描界面，结果（SCAN_RESULT）交回启动它的界面
 */
public class ZxingActivity extends CaptureActivity {
}
