/*
 * Builds the form screen of the real-name flow as a white RelativeLayout that holds a title, a
 * content form and a bottom bar, added in that order. RealnameManager reads these children by
 * position: it takes index 1 as the CommitContentView and index 2 as the CommitBottomView, so
 * addViews must keep the order title, content, bottom.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.R;

/**
 * @Description: 填写信息界面
 */

public class RealnameCommitView extends RelativeLayout {
	/**
	 * Id given to the title child; the other children are placed with parent rules and margins
	 * rather than against this id.
	 */
	private static final int COMMIT_TITLE_VIEW_ID = 102;

	public RealnameCommitView(Context context) {
		super(context);
		addViews(context);
	}

	private void addViews(Context context) {
		setBackgroundColor(R.color.white);
		// This call order fixes the child indices at 0, 1 and 2; adding another view before these
		// would shift the indices that RealnameManager casts.
		addCommitTitleView(context);
		addCommitContentView(context);
		addCommitBottomView(context);
	}

	private void addCommitTitleView(Context context) {
		CommitTitleView commitTitleView = new CommitTitleView(context);
		commitTitleView.setId(COMMIT_TITLE_VIEW_ID);
		LayoutParams titleParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_commit_title_height);
		commitTitleView.setLayoutParams(titleParam);
		addView(commitTitleView, titleParam);
	}

	private void addCommitContentView(Context context) {
		CommitContentView commitContentView = new CommitContentView(context);
		LayoutParams contentParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_commit_content_height);
		// The content is placed from the parent's top edge and pushed down by topMargin, not laid
		// out below the title.
		contentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentParam.topMargin = R.dimen.realname_commit_content_margin_top;
		contentParam.leftMargin = R.dimen.realname_commit_content_margin_horizon;
		contentParam.rightMargin = R.dimen.realname_commit_content_margin_horizon;
		addView(commitContentView, contentParam);
	}
	
	private void addCommitBottomView(Context context) {
		CommitBottomView commitBottomView = new CommitBottomView(context);
		LayoutParams buttonParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_commit_bottom_height);
		// Pinned to the bottom edge and lifted by bottomMargin.
		buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParam.bottomMargin = R.dimen.realname_commit_button_margin_bottom;
		addView(commitBottomView, buttonParam);
	}
	
}
