/*
 * Builds the two input rows of the real-name form, one for the name and one for the ID number,
 * each with a hidden warning line, and checks what was typed. checkCommitContent first requires a
 * network. It then reads both fields into mCommitName and mCommitId and validates them in order,
 * showing the warning of the first field that fails. The getters return the values captured by the
 * last check that got past the network test, so callers should run the check before reading them.
 * updateWarnInfo lets other code put its own message on the ID warning line.
 */
package com.obtatec.gamesdk.realname;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.utils.NinePatchUtils;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;

@SuppressLint("ResourceAsColor")
public class CommitContentView extends RelativeLayout {

    private Context mContext;

    TextView mNameTextView;

    private EditText mNameEdit;

    private EditText mIdEdit;

    private TextView mIdWarn;

    private TextView mNameWarn;

    private RelativeLayout mNameViewLayout;

    /**
     * Set only by checkCommitContent. It stays null until a check runs while a network is
     * available.
     */
    private String mCommitName;

    private String mCommitId;

    /**
     * Ids for the two rows, so the ID row and the warnings can be placed BELOW them. They only
     * need to be unique among this layout's children.
     */
    private static final int NAME_VIEW_LAYOUT_ID = 11;

    private static final int ID_VIEW_LAYOUT_ID = 12;

    public CommitContentView(Context context) {
        super(context);
        mContext = context;
        addNameView();
        addIdView();
    }

    private void addNameView() {
        mNameViewLayout = new RelativeLayout(mContext);
        // The name row has no vertical rule, so it sits at the top. The ID row is placed below it
        // by NAME_VIEW_LAYOUT_ID.
        LayoutParams nameViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, R.dimen.realname_commit_input_bg_height);
        mNameViewLayout.setId(NAME_VIEW_LAYOUT_ID);
        ImageView nameBg = new ImageView(mContext);
        nameBg.setBackgroundDrawable(NinePatchUtils.decodeDrawableFromAsset(mContext, "realname_commit_input_bg.9.png"));
        LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, R.dimen.realname_commit_input_bg_height);
        mNameViewLayout.addView(nameBg, bgParams);

        mNameTextView = new TextView(mContext);
        mNameTextView.setId(R.id.realname_commit_name);
        mNameTextView.setText("真实姓名：");
        mNameTextView.setTextColor(R.color.realname_text_color);
        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_name_size);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        nameParams.leftMargin = R.dimen.realname_commit_input_name_margin_left;
        mNameViewLayout.addView(mNameTextView, nameParams);

        mNameEdit = new EditText(mContext);
        mNameEdit.setTextColor(R.color.realname_text_color);
        mNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_name_size);
        mNameEdit.setHint("请输入真实姓名");
        mNameEdit.setHintTextColor(R.color.realname_edit_hint_text_color);
        mNameEdit.setBackgroundDrawable(null);
        // A limit of 16 matches the upper bound of the name pattern in isNameFormat, so the field
        // holds no more characters than the check can accept.
        mNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        mNameEdit.setSingleLine(true);
        mNameEdit.setGravity(Gravity.CENTER_VERTICAL);
        mNameEdit.setPadding(0, 0, 0, 0);
        LayoutParams editParams = new LayoutParams(R.dimen.realname_commit_input_edit_width, R.dimen.realname_commit_input_bg_height);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mNameViewLayout.addView(mNameEdit, editParams);

        mNameWarn = new TextView(mContext);
        mNameWarn.setText("请检查姓名信息");
        mNameWarn.setTextColor(R.color.realname_warn_text_color);
        mNameWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_warn_text_size);
        mNameWarn.setVisibility(GONE);
        RelativeLayout.LayoutParams nameWarnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameWarnParams.topMargin = R.dimen.realname_commit_input_name_warn_margin_top;
        nameWarnParams.addRule(RelativeLayout.RIGHT_OF, R.id.realname_commit_name);
        nameWarnParams.addRule(RelativeLayout.BELOW, NAME_VIEW_LAYOUT_ID);
        // The left margin is the label-width dimension plus the label's own left margin. The ID
        // warning uses the same sum.
        nameWarnParams.leftMargin = R.dimen.realname_edittext_nameview_width + R.dimen.realname_commit_input_name_margin_left;
        addView(mNameViewLayout, nameViewParams);
        addView(mNameWarn, nameWarnParams);
    }

    private void addIdView() {
        RelativeLayout idViewLayout = new RelativeLayout(mContext);
        LayoutParams idViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, R.dimen.realname_commit_input_bg_height);
        idViewParams.addRule(RelativeLayout.BELOW, NAME_VIEW_LAYOUT_ID);
        // Besides the BELOW rule, this top margin sets the gap between the name row and the ID
        // row.
        idViewParams.topMargin = R.dimen.realname_id_magintop_name;
        idViewLayout.setId(ID_VIEW_LAYOUT_ID);
        ImageView idBg = new ImageView(mContext);
        idBg.setBackgroundDrawable(NinePatchUtils.decodeDrawableFromAsset(mContext, "realname_commit_input_bg.9.png"));
        LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, R.dimen.realname_commit_input_bg_height);
        idViewLayout.addView(idBg, bgParams);

        TextView id = new TextView(mContext);
        id.setId(R.id.realname_commit_id);
        id.setText("身份证号：");
        id.setTextColor(R.color.realname_text_color);
        id.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_id_size);
        RelativeLayout.LayoutParams idParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        idParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        idParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        idParams.leftMargin = R.dimen.realname_commit_input_id_margin_left;
        idViewLayout.addView(id, idParams);

        mIdEdit = new EditText(mContext);
        mIdEdit.setTextColor(R.color.realname_text_color);
        mIdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_id_size);
        mIdEdit.setHint("请输入正确身份证信息");
        mIdEdit.setHintTextColor(R.color.realname_edit_hint_text_color);
        // A limit of 18 is the exact length the ID pattern accepts, so the field cannot hold a
        // longer value.
        mIdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
        mIdEdit.setSingleLine(true);
        mIdEdit.setBackgroundDrawable(null);
        mIdEdit.setGravity(Gravity.CENTER_VERTICAL);
        mIdEdit.setPadding(0, 0, 0, 0);
        LayoutParams idEditParams = new LayoutParams(R.dimen.realname_commit_input_edit_width, R.dimen.realname_commit_input_bg_height);
        idEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        idEditParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        idViewLayout.addView(mIdEdit, idEditParams);

        mIdWarn = new TextView(mContext);
        mIdWarn.setText("请检查身份证信息");
        mIdWarn.setTextColor(R.color.realname_warn_text_color);
        mIdWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_warn_text_size);
        mIdWarn.setVisibility(GONE);
        RelativeLayout.LayoutParams idWarnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        idWarnParams.addRule(RelativeLayout.RIGHT_OF, R.id.realname_commit_id);
        idWarnParams.addRule(RelativeLayout.BELOW, ID_VIEW_LAYOUT_ID);
        idWarnParams.topMargin = R.dimen.realname_commit_input_id_warn_margin_top;
        idWarnParams.leftMargin = R.dimen.realname_edittext_nameview_width + R.dimen.realname_commit_input_name_margin_left;
        addView(idViewLayout, idViewParams);
        addView(mIdWarn, idWarnParams);
    }

    /**
     * Shows msg on the ID warning line, whichever field the message concerns. The next
     * checkCommitContent that passes the network test hides the line again, but the line keeps
     * this text.
     */
    public void updateWarnInfo(String msg) {
        mIdWarn.setText(msg);
        mIdWarn.setVisibility(View.VISIBLE);
    }

    public boolean checkCommitContent() {
        boolean isFormatCorrect = false;
        // Without a network it only shows a toast and returns false. The fields, the warnings and
        // the stored values are left as they were.
        if (!Util.hasNetwork()) {
            Toast.makeText(GamePlatformInner.getAppContext(), "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
        } else {
            // Both warnings are cleared first, so only the result of this check is shown.
            mNameWarn.setVisibility(View.GONE);
            mIdWarn.setVisibility(View.GONE);
            mCommitName = mNameEdit.getText().toString();
            mCommitId = mIdEdit.getText().toString();
            // 姓名和身份证号属于敏感信息，只记录长度
            Log.i("nb", mCommitName.length() + "/" + mCommitId.length());
            // The name is checked before the ID, and the ID is checked only when the name passes,
            // so at most one warning is visible after a check. For example, an empty name together
            // with a bad ID shows only the name warning.
            if (!isNameFormat(mCommitName)) {
                mNameWarn.setVisibility(View.VISIBLE);
            } else {
                if (!isIdFormat(mCommitId)) {
                    mIdWarn.setVisibility(View.VISIBLE);
                } else {
                    isFormatCorrect = true;
                }
            }
        }
        return isFormatCorrect;
    }

    /**
     * Accepts exactly 18 characters in this order: a digit 1-9 and five more digits, a four-digit
     * year starting with 1-9, a month from 00 to 12, a day from 00 to 31, three digits, and a
     * final digit or X or x. A 17-digit input fails because that last character is required. The
     * empty test returns false before the regex runs, which is the same result matches would give.
     */
    private static boolean isIdFormat(String id) {
        return id.isEmpty() ? false : id.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}([0-9]|X|x)$");
    }

    /**
     * Matches 2 to 16 characters taken only from the CJK range U+4E00 to U+9FA5, '/' and the
     * middle dot. A single character fails, and so does any Latin letter or space.
     */
    private static boolean isNameFormat(String name) {
        return name.isEmpty() ? false : name.matches("[\u4e00-\u9fa5/·]{2,16}");
    }

    public String getCommitName() {
        return mCommitName;
    }

    public String getCommitId() {
        return mCommitId;
    }
}
