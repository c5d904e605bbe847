/*
 * Shows a footer bar under a phrase-detail page that offers to download or update the phrase
 * library and holds a search button. updateState asks XiehouyuDatabase whether the library exists
 * and needs an upgrade, then stores the package type and whether the offer is an update. It picks
 * one of five display states, which showState applies to the child views. After
 * registerDownloadReceiver, a broadcast receiver follows download and unzip progress for the same
 * package type, writes a percentage through updateDownloadStep and switches states, until
 * unregisterDownloadReceiver releases it. The toggle collapses or expands the prompt content, and
 * the search button forwards clicks to a SearchClickListener.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.xiehouyu2.XiehouyuDatabase;
import com.kk.dict.xhunbjgi.R;

/**
 * 词组详情页底部弹出菜单，包括词库下载更新的提示及操作，百度搜索的操作
 */
public class FooterViewOfCizuDetail extends LinearLayout implements View.OnClickListener {

	/** 不显示底部菜单 */
	private static final int STATE_HIDDEN = 1;
	/** 显示底部菜单。只弹出切换按钮，如果用户不勾选切换按钮则不显示任何相关提示 */
	private static final int STATE_PROMPT_ONLY = 2;
	/** 显示下载操作 */
	private static final int STATE_DOWNLOAD = 3;
	/** 显示更新操作 */
	private static final int STATE_UPDATE = 4;
	/** 显示下载中状态 */
	private static final int STATE_DOWNLOADING = 5;

	/** 上下文 */
	private Context context;
	
	/** 收起或展开提示内容的切换按钮 */
	private ToggleButton promptToggle;
	
	/** 开关切换提示的内容View */
	private View promptContentView;
	/** 提示文本TextView */
	private TextView promptText;
	/** 下载操作Button */
	private Button downloadButton;
	/** 更新操作Button */
	private Button updateButton;
	/** 下载或更新的进度文本TextView */
	private TextView downloadStepText;
	
	/** 全网搜索操作Button */
	private Button baiduSearchButton;

	/** 下载或更新操作的包类型编号 */
	private int downloadType;
	/** 下载操作的提示文本ID */
	@StringRes
	private int downloadTipResId;
	/** 更新操作的提示文本ID */
	@StringRes
	private int updateTipResId;
	/** 当前是否为更新操作（否则为下载操作） */
	private boolean isUpdate;

	/** 下载状态接收器 */
	private DownloadStateReceiver downloadReceiver;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FooterViewOfCizuDetail(Context context) {
		super(context);
		this.context = context;
		// initViews casts the context to Activity, so this view must be built with an Activity
		// context.
		initViews();
		// The footer starts GONE and appears once showState runs, which updateState reaches for
		// any valid pair of arguments.
		setVisibility(GONE);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FooterViewOfCizuDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Same Activity requirement and starting visibility as the one-argument constructor.
		initViews();
		setVisibility(GONE);
	}
	
	/**
	 * 根据条件智能更新当前底部菜单的状态
	 * <br>
	 * 注意：以下调用{@link #updateState(boolean, boolean)}和{@link XiehouyuDatabase#databaseExists()}、
	 * {@link XiehouyuDatabase#needsUpgrade()}的行为一一对应
	 * @param haveData
	 * 			是否从词库查询到数据
	 * @param fromCiku
	 * 			是否是真正从词库查询到的数据或者报错
	 */
	public void updateState(boolean haveData, boolean fromCiku) {
		// The method returns without changing the footer when the failing check returns.
		if (!haveData && fromCiku) {// 必须要保证这两者组合必须不能出现
			DebugGuard.failIfDebuggable(" params error !!!");
			return;
		}
		// Unchecking first resets the collapse choice on each query. If the toggle was checked,
		// CikuToggleListener fires and re-expands the prompt content when downloadType is already
		// 10, so the isChecked tests below read false and pick the full update or download state.
		promptToggle.setChecked(false);
		if (!haveData) {// 查不到数据，直接隐藏
			// No results means no download or update offer, whatever the library state.
			showState(STATE_HIDDEN);
			return;
		}
		if (XiehouyuDatabase.getInstance().databaseExists()) {// 词库已存在，继续判断是否有更新
			if (XiehouyuDatabase.getInstance().needsUpgrade()) {// 词库版本过低，有更新
				// The receiver drops every broadcast whose type extra differs from downloadType,
				// so from here on only broadcasts carrying type 10 drive this footer.
				downloadType = 10;
				// The receiver reads isUpdate after a failure or pause to decide between
				// STATE_UPDATE and STATE_DOWNLOAD.
				isUpdate = true;
				if (promptToggle.isChecked()) {
					showState(STATE_PROMPT_ONLY);
				} else {
					showState(STATE_UPDATE);
				}
			} else {// 词库版本是最新的，不需要更新
				showState(STATE_HIDDEN);
			}
		} else {// 词库不存在，需要下载
			downloadType = 10;
			isUpdate = false;
			if (promptToggle.isChecked()) {
				showState(STATE_PROMPT_ONLY);
			} else {
				showState(STATE_DOWNLOAD);
			}
		}
	}

	/**
	 * 隐藏当前view
	 */
	public void hide() {
		// Only the view's visibility changes; a later showState call, from updateState or the
		// receiver, makes it VISIBLE again.
		setVisibility(GONE);
	}

	/**
	 * 显示当前view
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * 设置搜索按钮的点击响应
	 * @param listener
	 */
	public void setSearchClickListener(SearchClickListener listener) {
		// onClick calls this listener directly when the search button is clicked, so set it before
		// the footer can be clicked.
		searchClickListener = listener;
	}
	
	/**
	 * 注册下载状态的接收器
	 */
	public void registerDownloadReceiver() {
		// Each call creates and registers a new receiver and overwrites downloadReceiver, and
		// unregisterDownloadReceiver releases only the one held there, so pair each registration
		// with one unregistration.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_download_start");
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_download_step");
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_download_pause");
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_download_finished");
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_unzip_start");
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_unzip_step");
		intentFilter.addAction("com.kk.dict.xiehouyu.action.broadcast_unzip_finished");
		downloadReceiver = new DownloadStateReceiver();
		context.registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * 取消注册下载状态的接收器
	 */
	public void unregisterDownloadReceiver() {
		// The guard only covers the never-registered case; the field keeps its value afterwards,
		// so call this once per registerDownloadReceiver.
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
		}
	}

	/**
	 * 初始化所有控件及触发事件
	 */
	private void initViews() {
		// Inflating with this view as root attaches the layout to this footer and returns this
		// footer, so the lookups below search its own children; the cast also requires an Activity
		// context.
		final LinearLayout layout = (LinearLayout) ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.footer_cizu_detail, this);
		baiduSearchButton = (Button)layout.findViewById(R.id.footer_cizu_detail_baidu_search_button_id);
		promptToggle = (ToggleButton) layout.findViewById(R.id.footer_cizu_detail_prompt_ciku_togglebutton_id);
		promptContentView = layout.findViewById(R.id.footer_cizu_detail_prompt_ciku_content_view_id);
		promptText = (TextView) layout.findViewById(R.id.footer_cizu_detail_prompt_ciku_text_id);
		downloadButton = (Button) layout
				.findViewById(R.id.footer_cizu_detail_action_download_ciku_button_id);
		updateButton = (Button) layout
				.findViewById(R.id.footer_cizu_detail_action_update_ciku_button_id);
		downloadStepText = (TextView) layout
				.findViewById(R.id.footer_cizu_detail_download_ciku_step_text_id);
		
		// The download and update labels are drawn underlined and anti-aliased; their clicks reach
		// onClick, which does nothing for them.
		downloadButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		updateButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		baiduSearchButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		// Toggle changes only collapse or expand the prompt content; the states chosen later read
		// isChecked separately.
		promptToggle
				.setOnCheckedChangeListener(new CikuToggleListener());

		downloadTipResId = R.string.mobiledata_download_ciku_package;
		updateTipResId = R.string.mobiledata_upgrade_ciku_package;
	}
	
	/**
	 * 更新进度文本
	 * @param progress
	 * 			实际进度，在0~100之间。若为负数，则不显示实际进度
	 */
	private void updateDownloadStep(int progress) {
		// Builds the prefix string plus a percentage: progress 45 gives the prefix followed by
		// "45%", while -1 gives the prefix alone.
		String text = getResources().getString(R.string.download_step_text_before_prompt);
		if (progress >= 0) {
			text += progress + "%";
		}
		// The text is written only when downloadType is 10; before updateState sets it, the field
		// is 0 and the step text is left unchanged.
		if (downloadType == 10) {
			downloadStepText.setText(text);
		} else if (downloadType == 10) {
			
		}
	}

	/**
	 * 根据状态设置所有元素的隐藏或显示
	 * 
	 * @param state
	 */
	private void showState(int state) {
		// Every state first makes the whole footer visible, so STATE_HIDDEN hides only the toggle
		// and prompt content, not this view.
		setVisibility(VISIBLE);
		switch (state) {
		// These two states leave promptText, both buttons and the step text with whatever text and
		// visibility the last full state gave them.
		case STATE_HIDDEN:// 不显示底部菜单
			promptToggle.setVisibility(GONE);
			promptContentView.setVisibility(GONE);
			break;
		case STATE_PROMPT_ONLY:// 只弹出切换按钮
			promptToggle.setVisibility(VISIBLE);
			promptContentView.setVisibility(GONE);
			break;
		case STATE_DOWNLOAD:// 弹出切换按钮，并且显示下载操作
			promptToggle.setVisibility(VISIBLE);
			promptContentView.setVisibility(VISIBLE);
			promptText.setVisibility(VISIBLE);
			promptText.setText(R.string.footer_cizu_operation_download_text);
			downloadButton.setVisibility(VISIBLE);
			updateButton.setVisibility(GONE);
			downloadStepText.setVisibility(GONE);
			break;
		case STATE_UPDATE:// 弹出切换按钮，并且显示更新操作
			promptToggle.setVisibility(VISIBLE);
			promptContentView.setVisibility(VISIBLE);
			promptText.setVisibility(VISIBLE);
			promptText.setText(R.string.footer_cizu_operation_update_text);
			downloadButton.setVisibility(GONE);
			updateButton.setVisibility(VISIBLE);
			downloadStepText.setVisibility(GONE);
			break;
		case STATE_DOWNLOADING:// 弹出切换按钮，并且显示正在下载中状态
			promptToggle.setVisibility(VISIBLE);
			promptContentView.setVisibility(VISIBLE);
			promptText.setVisibility(VISIBLE);
			promptText.setText(R.string.footer_cizu_operation_text_downloading);
			downloadButton.setVisibility(GONE);
			updateButton.setVisibility(GONE);
			downloadStepText.setVisibility(VISIBLE);
			break;
		default:
			// An unknown state still leaves the footer visible, because setVisibility ran before
			// the switch.
			DebugGuard.failIfDebuggable(state);
			break;
		}
	}

	/**
	 * Checked collapses the prompt content and unchecked expands it. Both act only when
	 * downloadType is 10, so before updateState sets it, toggling changes only the check mark.
	 */
	private class CikuToggleListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {// 收起
				if (downloadType == 10) {
					promptContentView.setVisibility(View.GONE);
				} else if (downloadType == 10) {
					
				}
			} else {// 展开
				if (downloadType == 10) {
					promptContentView.setVisibility(View.VISIBLE);
				} else if (downloadType == 10) {
					
				}
			}
		}
	};
	
	/** 搜索点击触发监听接口 */
	private SearchClickListener searchClickListener;
	
	/** 百度搜索接口 */
	public static interface SearchClickListener {
		void onSearchClick();
	}
	
	@Override
	public void onClick(View v) {
		// 下载和更新按钮不做处理，只响应搜索按钮
		if (!v.equals(updateButton) && !v.equals(downloadButton) && v.equals(baiduSearchButton)) {
			// The listener is called directly, so it must already be set by
			// setSearchClickListener.
			searchClickListener.onSearchClick();
		}
	}

	/**
	 * 词库状态变更接收器
	 */
	private class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action except unzip_finished is ignored unless its background extra is false,
			// and a missing extra counts as true. Each action also needs the type extra, default
			// 0, to equal downloadType. While work is in progress, a checked toggle gives
			// STATE_PROMPT_ONLY instead of the full state.
			String action = intent.getAction();
			if (action.equals("com.kk.dict.xiehouyu.action.broadcast_download_start")) {// 下载已开始
				boolean isBackground = intent.getBooleanExtra(
						"param_download_background", true);
				if (!isBackground) {// 仅更新前台UI的状态
					int type = intent.getIntExtra(
							"param_download_type", 0);
					if (type == downloadType) {
						// Type 10 gives STATE_PROMPT_ONLY or STATE_DOWNLOADING; any other matching
						// type keeps STATE_HIDDEN.
						int state = STATE_HIDDEN;
						if (type == 10) {
							if (promptToggle.isChecked()) {
								state = STATE_PROMPT_ONLY;
							} else {
								state = STATE_DOWNLOADING;
							}
						}
						// The text resets to the prefix followed by "0%" when a download starts.
						updateDownloadStep(0);
						showState(state);
					}
				}
			} else if (action
					.equals("com.kk.dict.xiehouyu.action.broadcast_download_step")) {// 下载进度更新
				boolean isBackground = intent.getBooleanExtra(
						"param_download_background", true);
				if (!isBackground) {// 仅更新前台UI的状态
					int type = intent.getIntExtra(
							"param_download_type", 0);
					if (type == downloadType) {
						int downloadStep = intent.getIntExtra(
								"param_download_step", 0);
						// AppUtils turns the raw step for this type into the displayed percentage,
						// which updateDownloadStep appends unchanged.
						int step = AppUtils.getDownloadProgress(downloadType, downloadStep);
						int state = STATE_HIDDEN;
						if (type == 10) {
							if (promptToggle.isChecked()) {
								state = STATE_PROMPT_ONLY;
							} else {
								state = STATE_DOWNLOADING;
							}
						}
						updateDownloadStep(step);
						showState(state);
					}
				}
			} else if (action
					.equals("com.kk.dict.xiehouyu.action.broadcast_download_finished")) {// 下载已结束
				boolean isBackground = intent.getBooleanExtra(
						"param_download_background", true);
				if (!isBackground) {// 仅更新前台UI的状态
					int type = intent.getIntExtra(
							"param_download_type", 0);
					if (type == downloadType) {
						// A failed download resets progress to 0 and goes back to the state the
						// footer offered before, update or download, chosen by isUpdate.
						int step = 0;// 进度归零
						// On success the state stays STATE_HIDDEN, so the toggle and prompt
						// content are hidden while the step text keeps the progress for step 100.
						int state = STATE_HIDDEN;
						if (intent.getBooleanExtra(
								"param_download_result", false)) {// 下载成功
							step = AppUtils.getDownloadProgress(downloadType, 100);// 下载进度需要停在最后一步
						} else {
							if (isUpdate) {
								if (type == 10) {
									if (promptToggle.isChecked()) {
										state = STATE_PROMPT_ONLY;
									} else {
										state = STATE_UPDATE;
									}
								}
							} else {
								if (type == 10) {
									if (promptToggle.isChecked()) {
										state = STATE_PROMPT_ONLY;
									} else {
										state = STATE_DOWNLOAD;
									}
								}
							}
						}
						updateDownloadStep(step);
						showState(state);
					}
				}
			} else if (action
					.equals("com.kk.dict.xiehouyu.action.broadcast_download_pause")) {// 下载被暂停
				boolean isBackground = intent.getBooleanExtra(
						"param_download_background", true);
				if (!isBackground) {// 仅更新前台UI的状态
					int type = intent.getIntExtra(
							"param_download_type", 0);
					if (type == downloadType) {
						// A pause goes back to the offer shown before, update or download by
						// isUpdate, with the text reset to the prefix and "0%".
						int state = STATE_HIDDEN;
						if (isUpdate) {
							if (type == 10) {
								if (promptToggle.isChecked()) {
									state = STATE_PROMPT_ONLY;
								} else {
									state = STATE_UPDATE;
								}
							}
						} else {
							if (type == 10) {
								if (promptToggle.isChecked()) {
									state = STATE_PROMPT_ONLY;
								} else {
									state = STATE_DOWNLOAD;
								}
							}
						}
						updateDownloadStep(0);
						showState(state);
					}
				}
			} else if (action.equals("com.kk.dict.xiehouyu.action.broadcast_unzip_start")) {// 解压已开始
				boolean isBackground = intent.getBooleanExtra(
						"param_unzip_background", true);
				if (!isBackground) {// 仅更新前台UI的状态
					int type = intent.getIntExtra(
							"param_unzip_type", 0);
					if (type == downloadType) {
						// From here the percentage comes from getUnzipProgress instead of
						// getDownloadProgress, starting at its value for step 0.
						int step = AppUtils.getUnzipProgress(downloadType, 0);// 解压从头开始
						int state = STATE_HIDDEN;
						if (type == 10) {
							if (promptToggle.isChecked()) {
								state = STATE_PROMPT_ONLY;
							} else {
								state = STATE_DOWNLOADING;
							}
						}
						updateDownloadStep(step);
						showState(state);
					}
				}
			} else if (action.equals("com.kk.dict.xiehouyu.action.broadcast_unzip_step")) {// 解压进度更新
				boolean isBackground = intent.getBooleanExtra(
						"param_unzip_background", true);
				if (!isBackground) {// 仅更新前台UI的状态
					int type = intent.getIntExtra(
							"param_unzip_type", 0);
					if (type == downloadType) {
						int unzipStep = intent.getIntExtra(
								"param_unzip_step", 0);
						int step = AppUtils.getUnzipProgress(downloadType, unzipStep);
						int state = STATE_HIDDEN;
						if (type == 10) {
							if (promptToggle.isChecked()) {
								state = STATE_PROMPT_ONLY;
							} else {
								state = STATE_DOWNLOADING;
							}
						}
						updateDownloadStep(step);
						showState(state);
					}
				}
			} else if (action
					.equals("com.kk.dict.xiehouyu.action.broadcast_unzip_finished")) {// 解压已结束
				// Unlike the other actions, there is no background check here, so an unzip that
				// finishes in the background also updates this footer.
				int type = intent.getIntExtra("param_unzip_type",
						0);
				if (type == downloadType) {
					int step = 0;// 进度归零
					int state = STATE_HIDDEN;
					if (intent.getBooleanExtra(
							"param_unzip_result", false)) {// 解压成功
						step = AppUtils.getUnzipProgress(downloadType, 100);// 解压进度需要停在最后一步
						if (type == 10) {
							// After a successful unzip the library state is read again as in
							// updateState, but the toggle is not consulted, so a pending update or
							// a missing library shows the full STATE_UPDATE or STATE_DOWNLOAD.
							// isUpdate keeps its old value.
							if (XiehouyuDatabase.getInstance().databaseExists()) {// 词库已存在，继续判断是否有更新
								if (XiehouyuDatabase.getInstance().needsUpgrade()) {// 词库版本过低，有更新
									downloadType = 10;
									state = STATE_UPDATE;
								} else {// 词库版本是最新的，不需要更新
									state = STATE_HIDDEN;
								}
							} else {// 词库不存在，需要下载
								downloadType = 10;
								state = STATE_DOWNLOAD;
							}
						}
					} else {
						// A failed unzip falls back exactly as a failed download does: the offer
						// chosen by isUpdate, or STATE_PROMPT_ONLY when the toggle is checked,
						// with the text at "0%".
						if (isUpdate) {
							if (type == 10) {
								if (promptToggle.isChecked()) {
									state = STATE_PROMPT_ONLY;
								} else {
									state = STATE_UPDATE;
								}
							}
						} else {
							if (type == 10) {
								if (promptToggle.isChecked()) {
									state = STATE_PROMPT_ONLY;
								} else {
									state = STATE_DOWNLOAD;
								}
							}
						}
					}
					updateDownloadStep(step);
					showState(state);
				}
			}
		}
	}
	
}
