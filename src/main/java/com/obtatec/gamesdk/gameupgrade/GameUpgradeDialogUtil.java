/*
 * Builds the upgrade dialog's rich text and the prompt that asks to install or update the hall
 * app. createMessage stacks three lines: the new version name, the package size, and an orange
 * hint. The size is shown in green, or, when a patch exists, the full size struck through followed
 * by the green patch size. Every styled piece comes from getSpannableString, which wraps a value
 * and spans its whole length with one style.
 */
package com.obtatec.gamesdk.gameupgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.obtatec.gamesdk.ui.GameDialog;
import com.obtatec.gamesdk.utils.R;

public class GameUpgradeDialogUtil {
	/**
	 * Cancel and outside touches are both off, so this dialog closes only through the positive
	 * button or the close button, each handled by the listener passed in.
	 */
	public static void showDownloadGameHallDialog(Activity activity,String msg, String buttonTxt,
			DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener closeButtonListener) {
		GameDialog gameDialog = new GameDialog(activity);
		gameDialog.setTitle("提示");
		gameDialog.setMessage(msg);
		gameDialog.setPositiveButton(buttonTxt, onClickListener);
		gameDialog.setCloseButtonClickListener(closeButtonListener);
		gameDialog.setCancelable(false);
		gameDialog.setCanceledOnTouchOutside(false);
		gameDialog.show();
	}

	public static CharSequence createMessage(GameUpgradeInfo upgradeInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(createVersionStr(upgradeInfo));
        builder.append("\n");
        builder.append(createPackageStr(upgradeInfo));
        builder.append("\n");
        builder.append(createGameHallDes());

        return builder;
    }

    private static CharSequence createVersionStr(GameUpgradeInfo upgradeInfo) {
        return String.format("新版本：%s", upgradeInfo.mNewVersionName);
    }

    private static CharSequence createPackageStr(GameUpgradeInfo upgradeInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("升级包大小：");
        builder.append(createPackageSize(upgradeInfo));
        return builder;
    }

    private static CharSequence createPackageSize(GameUpgradeInfo upgradeInfo) {
        // Sizes are server strings with "M" appended. For example, appSize "50" and patchSize "12"
        // give "50M" struck through, a full-width comma, then "12M" in green. With patchSize "0"
        // or empty, only a green "50M" is shown.
        String packageSize = upgradeInfo.mAppSize + "M";
        if (!upgradeInfo.hasPatchPackage()) {
            return getForegroundColorString(packageSize,
                    R.color.dialog_content_text_green);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getStrikethroughString(packageSize));
        builder.append("，");

        String partialPackageSize = upgradeInfo.mPatchSize + "M";
        builder.append(getForegroundColorString(partialPackageSize,
                R.color.dialog_content_text_green));
        return builder;
    }

    private static CharSequence createGameHallDes() {
        return getForegroundColorString("温馨提示：将进入金立游戏大厅更新游戏",
                R.color.dialog_content_text_orange);
    }

    private static SpannableStringBuilder getForegroundColorString(CharSequence value, int color) {
        // R.color holds ARGB values, so the value is the color itself.
        CharacterStyle colorSpan = new ForegroundColorSpan(color);
        return getSpannableString(value, colorSpan);
    }

    private static SpannableStringBuilder getStrikethroughString(CharSequence value) {
        CharacterStyle strikethroughSpan = new StrikethroughSpan();
        return getSpannableString(value, strikethroughSpan);
    }

    private static SpannableStringBuilder getSpannableString(CharSequence value, CharacterStyle charStyle) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        // The span runs from 0 to the value's length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // growing over text appended next to it. This lets styled pieces joined into one builder
        // each keep their own style.
        ssb.setSpan(charStyle, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
