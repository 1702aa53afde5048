package com.obtatec.gamesdk.floatingwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PopupView extends LinearLayout {
    private static final int TAG_USER_CENTER = 0;
    private static final int TAG_GIFT = 1;
    private static final int TAG_EVENT = 2;
    private static final int TAG_STRATEGY = 3;
    private static final int TAG_HELP = 4;
    private Drawable mLeftBackground;
    private Drawable mRightBackground;
    private List<ItemData> mLeftList;
    private List<ItemData> mRightList;
    private Context mContext;
	private boolean mIsLeft;

    public PopupView(Context context) {
        super(context);
        initData(context);
        initPopupView();
    }

    private void initData(Context context) {
        mContext = context;
        mLeftBackground = Util.getDrawable("game_popup_bg_left.png");
        mRightBackground = Util.getDrawable("game_popup_bg_right.png");
        initItemList();
    }

    private void initItemList() {
        ItemData userCenterData = new ItemData(TAG_USER_CENTER, "个人中心", "mycenter.png", "mycenter_pressed.png");
        ItemData giftData = new ItemData(TAG_GIFT, "礼包", "gift.png", "gift_pressed.png");
        ItemData eventData = new ItemData(TAG_EVENT, "活动", "event.png", "event_pressed.png");
        ItemData strategyData = new ItemData(TAG_STRATEGY, "攻略", "strategy.png", "strategy_pressed.png");
        ItemData helpData = new ItemData(TAG_HELP, "帮助", "help.png", "help_pressed.png");
        
        mLeftList = new ArrayList<ItemData>();
        mLeftList.add(userCenterData);
        mLeftList.add(giftData);
        mLeftList.add(eventData);
        mLeftList.add(strategyData);
        mLeftList.add(helpData);
        
        mRightList = new ArrayList<ItemData>();
        mRightList.add(helpData);
        mRightList.add(strategyData);
        mRightList.add(eventData);
        mRightList.add(giftData);
        mRightList.add(userCenterData);
    }
    
    private void initPopupView() {
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER_VERTICAL);
        addViews();
    	updateView(true);
    }

    public void addViews() {
        for (int i = 0; i < mLeftList.size(); i++) {
             View view = createItemLayout();
             addView(view);
        }
    }

    private View createItemLayout() {
        RelativeLayout baseLayout = createItemParent();
        baseLayout.addView(createIcon(R.id.popup_item_icon));
        baseLayout.addView(createHint(R.id.popup_item_hint));
        baseLayout.addView(createTextView(R.id.popup_item_text));
        return baseLayout;
    }

    private RelativeLayout createItemParent() {
        RelativeLayout baseLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(R.dimen.popup_item_width,
        		R.dimen.popup_item_height);
        parentParams.leftMargin = R.dimen.popup_item_margin;
        baseLayout.setLayoutParams(parentParams);
        return baseLayout;
    }

    private ImageView createIcon(int id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		R.dimen.popup_icon_size,
        		R.dimen.popup_icon_size);
        params.topMargin = R.dimen.popup_icon_margin_top;
        
        ImageView icon = new ImageView(mContext);
        icon.setOnClickListener(mIconListener);
        icon.setId(id);
        icon.setLayoutParams(params);

        return icon;
    }

    private ImageView createHint(int id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		R.dimen.popup_hint_size, R.dimen.popup_hint_size);

        params.addRule(RelativeLayout.ALIGN_TOP, R.id.popup_item_icon);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.popup_item_icon);
        ImageView hintView = new ImageView(mContext);
        hintView.setId(id);
        hintView.setImageDrawable(Util.getDrawable("hint.png"));
        hintView.setLayoutParams(params);
        hintView.setVisibility(View.GONE);

        return hintView;
    }

    private TextView createTextView(int id) {
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, R.id.popup_item_icon);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.popup_textsize);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(mContext.getResources().getColor(
                android.R.color.white));
        textView.setId(id);
        textView.setLayoutParams(textParams);

        return textView;
    }

    private OnClickListener mIconListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        	try {
	            int tag = (Integer) v.getTag();
	            switch (tag) {
	                case TAG_USER_CENTER:
	                    Util.startMyCenterActivity();
	                    sendPopupClickStatis("个人中心");
	                    break;
	                case TAG_GIFT:
	                    Util.startGiftActivity("float");
	                    sendPopupClickStatis("礼包");
	                    break;
	                case TAG_EVENT:
	                    Util.startEventListActivity("float");
	                    sendPopupClickStatis("活动");
	                    break;
	                case TAG_STRATEGY:
	                    Util.startStrategyActivity("float");
	                    sendPopupClickStatis("攻略");
	                    break;
	                case TAG_HELP:
	                    Util.startHelpActivity("float");
	                    sendPopupClickStatis("帮助");
	                    break;
	                default:
	                    break;
	            }
        	} catch (Exception e) {
        		// failures while opening a page are ignored
        		return;
        	} finally {
        		FloatManager.getInstance().resetFloat();
        	}
        }
        
        private void sendPopupClickStatis(String clickedBtnTag) {
        	StatisHelper.get().send("悬浮窗", "点击弹出框按钮", "按钮标记", clickedBtnTag);
        }
    };

    private static class ItemData {
        public ItemData(int tag, String name, String defaultBg,
                String pressedBg) {
            mTag = tag;
            mName = name;
            mDefaultBg = defaultBg;
            mPressedBg = pressedBg;
        }

        public int mTag;
        public String mName;
        public String mDefaultBg;
        public String mPressedBg;
    }
    
    public void update(boolean isLeft) {
    	if (mIsLeft == isLeft) {
    		updateItemsHint(isLeft);
    	} else {
    		updateView(isLeft);
    	}
    }

	private void updateView(boolean isLeft) {
		mIsLeft = isLeft;
		updateBackground(isLeft);
		updateLayoutParams(isLeft);
		updateItems(isLeft);
	}

	private void updateBackground(boolean isLeft) {
		setBackgroundDrawable(isLeft ? mLeftBackground : mRightBackground);
	}

	private void updateLayoutParams(boolean isLeft) {
		LinearLayout.LayoutParams firstChildParams = new LinearLayout.LayoutParams(R.dimen.popup_icon_size,
        		R.dimen.popup_item_height);
        firstChildParams.gravity = Gravity.CENTER;
        if (isLeft) {
        	firstChildParams.leftMargin = R.dimen.popup_first_child_left_margin_left;
        } else {
        	firstChildParams.leftMargin = R.dimen.popup_first_child_right_margin_left;
        }
        getChildAt(0).setLayoutParams(firstChildParams);
	}
	
	private void updateItemsHint(boolean isLeft) {
		List<ItemData> listData;
        if (isLeft) {
        	listData = mLeftList;
        } else {
        	listData = mRightList;
        }
        
        for (int i = 0; i < listData.size(); i++) {
            View view = getChildAt(i);
            updateHintStatus(view, listData.get(i));
        }
	}

	private void updateItems(boolean isLeft) {
		updateItemList(isLeft ? mLeftList : mRightList);
	}

	private void updateItemList(List<ItemData> listData) {
		for (int i = 0; i < listData.size(); i++) {
            View view = getChildAt(i);
            updateItem(view, listData.get(i));
        }
	}

	private void updateItem(View view, ItemData data) {
		TextView text = (TextView) view.findViewById(R.id.popup_item_text);
        text.setText(data.mName);

        ImageView icon = (ImageView) view.findViewById(R.id.popup_item_icon);
        icon.setTag(data.mTag);
        Util.setBackground(icon, data.mDefaultBg, data.mPressedBg);
        updateHintStatus(view, data);
	}

	private void updateHintStatus(View view, ItemData data) {
		ImageView hintView = (ImageView) view.findViewById(R.id.popup_item_hint);
        if (needShowHint(data)) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
	}

    private boolean needShowHint(ItemData data) {
        boolean isUpdated = false;
        switch (data.mTag) {
            case TAG_USER_CENTER:
                isUpdated = UnreadStatusManager.isUserCenterUpdate();
                break;
            case TAG_GIFT:
                isUpdated = UnreadStatusManager.isGiftVersionUpdate();
                break;
            case TAG_EVENT:
                isUpdated = UnreadStatusManager.isEventVersionUpdate();
                break;
            case TAG_STRATEGY:
                isUpdated = UnreadStatusManager.isStrategyVersionUpdate();
                break;
            case TAG_HELP:
                isUpdated = UnreadStatusManager.isHelpVersionUpdate();
                break;
            default:
                break;
        }

        return isUpdated;
    }
}
