/*
 * Base for the app's screens: it lays out a shared title bar above a content area, hides the soft
 * keyboard by default and gives subclasses an AbHttpUtil instance. onCreate inflates
 * activity_base, finds both containers, builds the title bar and then creates httpUtil, so
 * subclasses must call super.onCreate before they touch any of these fields. Subclasses choose
 * which title widgets show with showTitle and fill the content area with setBaseContent, or swap
 * in the no-network or loading layouts. The scan icon starts CaptureActivity, and onActivityResult
 * turns its result into an opened GoodDetailActivity.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.http.AbHttpUtil;
import com.google.zxing.client.android.CaptureActivity;

public abstract class BaseActivity extends FragmentActivity{
	public ImageView backImageView;
	public ImageView rightFirstImageView;//右侧第一个图片view
	public ImageView rightSecondImageView;//右侧第二个图片view
	public TextView title;//标题
	public TextView rightTextView;//右边文字
	public EditText searchEditText;//搜索输入框
	public EditText searchEditTextKey;//地址搜索框
	public ImageView scanImageView;//扫描二维码icon
	public View viewLine; //标题下方线条
	public RelativeLayout baseTitle;//顶部布局
	public RelativeLayout baseContent;//内容布局
	public LayoutInflater mLayoutInflater;
	/**
	 * Assigned last in onCreate, after the title bar is built.
	 */
	public AbHttpUtil httpUtil;
	/**
	 * This request code is matched in onActivityResult to pick out answers from the scanner.
	 */
	public static final int SCAN_CODE = 100;//扫描二维码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// The keyboard stays hidden when the screen opens, even if the content has an input field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//默认隐藏软键盘
		baseTitle = (RelativeLayout) findViewById(R.id.base_title);
		baseContent = (RelativeLayout) findViewById(R.id.base_content);
		// The inflater must exist before initTitle, which uses it.
		mLayoutInflater = LayoutInflater.from(this);
		initTitle();
		httpUtil = AbHttpUtil.getInstance(this);
	}
	
	/**
	 * 初始化标题
	 */
	@SuppressWarnings("deprecation")
	private void initTitle(){
		// The view is inflated against baseTitle only to get its layout params, with attach set to
		// false, and is added by hand after the container is cleared, so the container holds this
		// title view and nothing else.
		View titleView = mLayoutInflater.inflate(R.layout.activity_title, baseTitle, false);
		baseTitle.removeAllViews();
		baseTitle.addView(titleView);
		viewLine = titleView.findViewById(R.id.title_line);
		title = (TextView) titleView.findViewById(R.id.title);
		backImageView = (ImageView) titleView.findViewById(R.id.title_back);
		scanImageView = (ImageView) titleView.findViewById(R.id.title_scan);
		searchEditText = (EditText) titleView.findViewById(R.id.title_search);
		rightTextView = (TextView) titleView.findViewById(R.id.title_right_text);
		searchEditTextKey = (EditText) titleView.findViewById(R.id.title_search_key);
		rightFirstImageView = (ImageView) titleView.findViewById(R.id.right_first_imageview);
		rightSecondImageView = (ImageView) titleView.findViewById(R.id.right_second_imageview);
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
		scanImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseActivity.this, CaptureActivity.class);
				// SCAN_CODE routes the scanner's result back to onActivityResult below.
				startActivityForResult(intent, SCAN_CODE);
			}
		});
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only SCAN_CODE is handled here; other request codes fall through to the superclass.
		switch (requestCode) {
		case SCAN_CODE:
			//处理扫描结果，打开商品详情
			if (resultCode == RESULT_OK) {
				Intent scanIntent = new Intent();
				scanIntent.setClass(BaseActivity.this, GoodDetailActivity.class);
				// The scanned text is passed on unchanged as the "goodId" extra.
				scanIntent.putExtra("goodId", intent.getStringExtra("scan_result"));
				startActivity(scanIntent);
			} else if (resultCode == RESULT_CANCELED) {
				String context = getResources().getString(R.string.scan_canceled);
				Toast toast = Toast.makeText(getApplicationContext(), context, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); 
				toast.show();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}
	}

	/**
	 * 1:左边图片和右侧图片显示,搜索框显示
	 * 2:左边图片和两个右侧图片显示,title显示
	 * 3:左边图片和右边图片显示,title显示
	 * 4:右边图片隐藏,title显示,左边显示
	 * 5: 左边显示，地址输入框显示其余隐藏
	 * 6:左边返回、右边图片和title显示*/
	public void showTitle(int showFlag){
		// Each case sets all nine title widgets, so the result does not depend on an earlier call,
		// and an unknown flag changes nothing. viewLine is shown only for CATELOG_TITLE.
		switch (showFlag) {
		case AppContant.MAIN_TITLE:
			scanImageView.setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.VISIBLE);
			rightFirstImageView.setVisibility(View.VISIBLE);
			backImageView.setVisibility(View.GONE);
			rightTextView.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			searchEditTextKey.setVisibility(View.GONE);
			rightSecondImageView.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			break;
		case AppContant.CATELOG_TITLE:
			scanImageView.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightFirstImageView.setVisibility(View.VISIBLE);
			rightSecondImageView.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			rightTextView.setVisibility(View.GONE);
			backImageView.setVisibility(View.GONE);
			searchEditTextKey.setVisibility(View.GONE);
			searchEditText.setVisibility(View.GONE);
			break;
		case AppContant.RIGHT_IMAGE_TITLE:
			scanImageView.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			rightFirstImageView.setVisibility(View.VISIBLE);
			rightSecondImageView.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			rightTextView.setVisibility(View.GONE);
			searchEditTextKey.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.GONE);
			break;
		case AppContant.RIGHT_TEXT_TITLE:
			scanImageView.setVisibility(View.GONE);
			rightFirstImageView.setVisibility(View.GONE);
			rightSecondImageView.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			searchEditTextKey.setVisibility(View.GONE);
			searchEditText.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightTextView.setVisibility(View.VISIBLE);
			break;
		case AppContant.TITLE_EDITTEXT:
			scanImageView.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			rightFirstImageView.setVisibility(View.GONE);
			rightSecondImageView.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			rightTextView.setVisibility(View.GONE);
			searchEditText.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			searchEditTextKey.setVisibility(View.VISIBLE);
			break;
		case AppContant.TITLE_TEXTVIEW:
			scanImageView.setVisibility(View.GONE);
			rightFirstImageView.setVisibility(View.VISIBLE);
			rightSecondImageView.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			rightTextView.setVisibility(View.GONE);
			searchEditTextKey.setVisibility(View.GONE);
			searchEditText.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示主内容页
	 * @param view
	 */
	public void setBaseContent(View view){
		baseContent.removeAllViews();
		// The view fills the content area in both directions and replaces whatever was there
		// before.
		baseContent.addView(view,android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	/**
	 * 显示内容页
	 * @param layoutId 布局的id
	 */
	public void setBaseContent(int layoutId){
		// With a null parent, the inflated root's layout_ attributes are dropped, and
		// setBaseContent(View) sets a MATCH_PARENT size in their place.
		View view = mLayoutInflater.inflate(layoutId, null);
		setBaseContent(view);
	}
	
	/**
	 * 显示无网界面
	 */
	public void showNoNetView(){
		// Unlike setBaseContent, this adds the view without a size, so the RelativeLayout gives it
		// default wrap-content params. A caller must call setBaseContent again to bring the real
		// content back.
		baseContent.removeAllViews();
		View mListView = mLayoutInflater.inflate(R.layout.activity_no_net, null);
		baseContent.addView(mListView);
	}
	
	/**
	 * 显示加载中界面
	 */
	public void showLoadingView(){
		baseContent.removeAllViews();
		View mListView = mLayoutInflater.inflate(R.layout.activity_loading, null);
		baseContent.addView(mListView);
	}
	
	/** 跳转到登录界面 */
	public void gotoLoginActivity(){
		// Login opens on top of this screen, with no result awaited, so this screen stays on the
		// back stack.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}
}
