/*
 * Shows a footer under a detail page. Its modes combine a separator line, a download prompt, an
 * upgrade prompt, a downloading progress line, a no-result message and a watermark. setMode alone
 * sets which parts are visible; setTexts and setDownloadStep only change text. Callers set the
 * package type and tip strings first. A click on the download or upgrade button then runs
 * startDownload, which asks for confirmation on mobile data, starts the download on other networks
 * or reports no network. It then logs a click event for package types 1, 3, 6 and 7.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.NetworkUtil;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;

/**
 * 底部的弹出菜单
 *
 */
public class FooterViewOfDetail extends LinearLayout implements View.OnClickListener {

	/** 不显示*/
	public static final int MODE_HIDDEN = 1;
	/** 显示水印，不显示其它元素 */
	public static final int MODE_WATERMARK = 2;
	/** 升级提示内容，不带升级按钮，不带水印 */
	public static final int MODE_UPGRADE_PROMPT_NO_BUTTON = 7;
	/** 升级提示内容，带升级按钮，不带水印 */
	public static final int MODE_UPGRADE_PROMPT = 6;
	/** 升级提示内容，带有水印 */
	public static final int MODE_UPGRADE_PROMPT_WATERMARK = 8;
	/** 下载提示，不带下载按钮，不带水印 */
	public static final int MODE_DOWNLOAD_PROMPT_NO_BUTTON = 4;
	/** 下载提示，带下载按钮，不带有水印 */
	public static final int MODE_DOWNLOAD_PROMPT = 3;
	/** 下载提示，带有水印 */
	public static final int MODE_DOWNLOAD_PROMPT_WATERMARK = 5;
	/** 没有结果提示，不带水印 */
	public static final int MODE_NULL_CONTENT = 9;
	/** 只显示水印 */
	public static final int MODE_NULL_CONTENT_WATERMARK = 10;
	/** 下载中提示，不带水印 */
	public static final int MODE_DOWNLOADING = 11;
	/** 下载中提示，不显示进度，不带水印 */
	public static final int MODE_DOWNLOADING_NO_STEP = 12;
	/** 下载中提示，带有水印 */
	public static final int MODE_DOWNLOADING_WATERMARK = 13;

	/**
	 * Visible in every mode except MODE_HIDDEN.
	 */
	private LinearLayout footerLine;
	private LinearLayout downloadPrompt;
	private TextView downloadText;
	/**
	 * Only the download prompt modes set its visibility, so other modes leave it as the last of
	 * those modes set it.
	 */
	private Button downloadButton;

	private LinearLayout upgradePrompt;
	private TextView upgradeText;
	/**
	 * Only the upgrade prompt modes set its visibility, so it keeps the value from the last of
	 * those modes.
	 */
	private Button upgradeButton;

	private LinearLayout downloadingPrompt;
	private TextView downloadingText;
	/**
	 * Only the three downloading modes set its visibility; its text comes from setDownloadStep.
	 */
	private TextView downloadStepText;

	private LinearLayout nullContentPrompt;
	private TextView nullContentText;

	/**
	 * Visible in MODE_WATERMARK, MODE_NULL_CONTENT_WATERMARK and the download, upgrade and
	 * downloading modes whose names end in WATERMARK.
	 */
	private LinearLayout watermarkView;

	/**
	 * Titles for the mobile-data confirmation dialog; both are 0 until setTexts runs.
	 */
	private int downloadTipResId, upgradeTipResId;
	/**
	 * Passed to startDownload as the download type and used to pick the stats event; 0 until
	 * setPackageType runs, and 0 logs no event.
	 */
	private int packageType;

	/**
	 * Must be an Activity, because initViews and startDownload cast it.
	 */
	Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FooterViewOfDetail(Context context) {
		super(context);
		this.context = context;
		initViews();
		// A new footer starts in MODE_WATERMARK, showing only the line and the watermark.
		setMode(MODE_WATERMARK);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FooterViewOfDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Same Activity requirement and starting mode as the one-argument constructor.
		initViews();

		setMode(MODE_WATERMARK);
	}
	
	/**
	 * 若需要显示下载或更新信息，则需要设置该方法，否则不需要
	 * @param downloadTipResId
	 * 				下载提示对话框的字符串ID
	 * @param upgradeTipResId
	 * 			更新提示对话框的字符串ID
	 * @param downloadingTextId
	 * 			正在下载中的字符串ID
	 * @param downloadTextId
	 * 				表示下载提示的字符串ID
	 * @param upgradeTextId
	 * 			表示更新信息的字符串ID
	 * @param nullContentTextId
	 * 			表示没有搜索到结果的字符串ID
	 */
	public void setTexts(int downloadTipResId, int upgradeTipResId, int downloadingTextId, int downloadTextId, int upgradeTextId, int nullContentTextId) {
		// Both tip IDs are stored unchecked, and a 0 here later makes startDownload do nothing
		// when the matching button is clicked.
		this.downloadTipResId = downloadTipResId;
		this.upgradeTipResId = upgradeTipResId;
		// A zero ID leaves the layout's own text in place, so callers can pass 0 for strings they
		// do not use.
		if (downloadingTextId!=0) {
			downloadingText.setText(downloadingTextId);
		}
		if (downloadTextId!=0) {
			downloadText.setText(downloadTextId);
		}
		if (upgradeTextId!=0) {
			upgradeText.setText(upgradeTextId);
		}
		if (nullContentTextId!=0) {
			nullContentText.setText(nullContentTextId);
		}
	}

	/**
	 * 设置包类型，用于下载及发送统计
	 * @param packageType
	 */
	public void setPackageType(int packageType) {
		// Stored as given; any value is accepted, and only 1, 3, 6 and 7 have stats events in
		// onClick.
		this.packageType = packageType;
	}

	/**
	 * 显示
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		// Each case sets all six top-level parts, so the result does not depend on the previous
		// mode, except for the buttons and step text described at their fields.
		switch (mode) {
		case MODE_HIDDEN:
			footerLine.setVisibility(View.GONE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
		case MODE_WATERMARK:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.VISIBLE);
			break;
		case MODE_DOWNLOAD_PROMPT_NO_BUTTON:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.VISIBLE);
			// The NO_BUTTON modes hide the button; the other prompt modes show it again.
			downloadButton.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		case MODE_DOWNLOAD_PROMPT_WATERMARK:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.VISIBLE);
			break;
			
		case MODE_DOWNLOAD_PROMPT:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		case MODE_UPGRADE_PROMPT:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.VISIBLE);
			upgradeButton.setVisibility(View.VISIBLE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		case MODE_UPGRADE_PROMPT_WATERMARK:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.VISIBLE);
			upgradeButton.setVisibility(View.VISIBLE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.VISIBLE);
			break;
			
		case MODE_UPGRADE_PROMPT_NO_BUTTON:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.VISIBLE);
			upgradeButton.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		case MODE_NULL_CONTENT:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.VISIBLE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		// MODE_NULL_CONTENT_WATERMARK shows the same views as MODE_WATERMARK.
		case MODE_NULL_CONTENT_WATERMARK:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.VISIBLE);
			break;
			
		case MODE_DOWNLOADING:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.VISIBLE);
			downloadStepText.setVisibility(View.VISIBLE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		case MODE_DOWNLOADING_NO_STEP:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.VISIBLE);
			// The step text hidden here is shown again by the other MODE_DOWNLOADING modes.
			downloadStepText.setVisibility(View.GONE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.GONE);
			break;
			
		case MODE_DOWNLOADING_WATERMARK:
			footerLine.setVisibility(View.VISIBLE);
			downloadPrompt.setVisibility(View.GONE);
			upgradePrompt.setVisibility(View.GONE);
			downloadingPrompt.setVisibility(View.VISIBLE);
			downloadStepText.setVisibility(View.VISIBLE);
			nullContentPrompt.setVisibility(View.GONE);
			watermarkView.setVisibility(View.VISIBLE);
			break;
			
		default:
			// An unknown mode leaves every view as the previous mode set it.
			DebugGuard.failIfDebuggable(mode);
			break;
		}
	}
	
	/**
	 * 设置当前下载实际进度
	 * @param step
	 * 			实际进度，在0~100之间；若为负数，则不显示实际进度
	 */
	public void setDownloadStep(int step) {
		// Step 75 gives the prefix followed by "75%", and -1 gives the prefix alone; only the text
		// changes, because visibility belongs to setMode.
		String text = getResources().getString(R.string.download_step_text_before_prompt);
		if (step >= 0) {
			text += step + "%";
		}
		downloadStepText.setText(text);
	}

	/**
	 * 初始化所有控件及触发事件
	 */
	private void initViews() {
		// Inflating with this view as root attaches the layout here and returns this footer, so
		// the lookups below search its own children.
		final LinearLayout layout = (LinearLayout) ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.footer_detail, this);
		footerLine = (LinearLayout) layout
				.findViewById(R.id.footer_detail_line_id);
		downloadPrompt = (LinearLayout) layout
				.findViewById(R.id.linear_download_prompt);
		downloadText = (TextView) layout.findViewById(R.id.text_download);
		downloadButton = (Button) layout.findViewById(R.id.button_download);

		upgradePrompt = (LinearLayout) layout
				.findViewById(R.id.linear_upgrade_prompt);
		upgradeText = (TextView) layout.findViewById(R.id.text_upgrade);
		upgradeButton = (Button) layout.findViewById(R.id.button_upgrade);

		downloadingPrompt = (LinearLayout) layout
				.findViewById(R.id.linear_downloading_prompt);
		downloadingText = (TextView) layout.findViewById(R.id.text_downloading);
		downloadStepText = (TextView) layout.findViewById(R.id.text_download_step);
		
		nullContentPrompt = (LinearLayout) layout
				.findViewById(R.id.linear_nullcontent_prompt);
		nullContentText = (TextView) layout.findViewById(R.id.text_nullcontent);

		watermarkView = (LinearLayout) layout.findViewById(R.id.watermark_id);

		downloadButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		upgradeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		// Only the two action buttons get this listener, and onClick ignores any other view.
		downloadButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
	}

	/**
	 * 启动下载
	 */
	private void startDownload(@StringRes int tipResId, final int downloadType) {
		// A tip ID of 0 does nothing at all, with no dialog and no toast. On mobile data the user
		// is asked first, and the two listener objects receive this footer, the dialog and the
		// download type.
		if (tipResId != 0) {
			if (NetworkUtil.isMobile(context)) {
				AlertDialogHelper alertDialog = new AlertDialogHelper(context);
				alertDialog.setTitle(tipResId);
				alertDialog.setCancelText(R.string.no);
				alertDialog.setOkText(R.string.yes);
				alertDialog.setCancelListener(new FooterDismissListener(this, alertDialog));
				alertDialog
						.setOkListener(new PackageDownloadListener(this, downloadType, alertDialog));
				alertDialog.show();
			} else if (NetworkUtil.isNetworkAvailable(context)) {
				// The start toast appears only when startPackageDownload returns true; a false
				// return shows nothing.
				if (AppUtils.startPackageDownload((Activity)context, downloadType)) {//后台下载开始
					Toast.makeText(context, R.string.package_download_start,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Reached when the connection is neither mobile nor available, so no download is
				// tried.
				Toast.makeText(context, R.string.without_network_to_download,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The download flow runs before the stats event is logged. packageType 3, 1, 6 and 7 each
		// map to one upgrade event and one download event, and other types log nothing.
		if (v.equals(upgradeButton)) {
			startDownload(upgradeTipResId, packageType);
			if (packageType == 3) {
				ErrorLogger.logEvent(context, "detail_zuci_upgrade_click");
			} else if (packageType == 1) {
				ErrorLogger.logEvent(context, "detail_xiangjie_upgrade_click");
			} else if (packageType == 6) {
				ErrorLogger.logEvent(context, "detail_shuowen_upgrade_click");
			} else if (packageType == 7) {
				ErrorLogger.logEvent(context, "detail_kangxi_upgrade_click");
			}
		} else if (v.equals(downloadButton)) {
			startDownload(downloadTipResId, packageType);
			if (packageType == 3) {
				ErrorLogger.logEvent(context, "detail_zuci_download_click");
			} else if (packageType == 1) {
				ErrorLogger.logEvent(context, "detail_xiangjie_download_click");
			} else if (packageType == 6) {
				ErrorLogger.logEvent(context, "detail_shuowen_download_click");
			} else if (packageType == 7) {
				ErrorLogger.logEvent(context, "detail_kangxi_download_click");
			}
		}
	}
	
	/**
	 * 下载监听接口
	 *
	 */
	public static interface PackageDialogListener {
		
		/** 选择了同意 */
		void onConfirm();
		
		/** 选择了拒绝 */
		void onCancel();
	}
	
}
