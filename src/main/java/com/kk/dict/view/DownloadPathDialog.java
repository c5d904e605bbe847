/*
 * Shows a title-less dialog listing storage locations. Each row shows the last path segment, the
 * available and total size, and a mark on the location that matches the saved download path.
 * Tapping a row closes the list: a location that is not writable opens an AlertDialogHelper
 * warning with only an OK button, and any other location goes to the listener with the old and new
 * paths. The old path is whatever the adapter recorded while drawing the row that matches the
 * saved preference.
 */
package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.StorageUtil.StorageInfo;
import com.kk.dict.xhunbjgi.R;
import com.kk.dict.xiehouyu.provider.AppPreferences;

import java.util.List;

public class DownloadPathDialog implements AdapterView.OnItemClickListener {
	private Context context;
	private Dialog dialog;
	private ListView listView;
	private DownloadPathAdapter adapter;
	
	private OnPathSelectedListener listener;
	
	private String selectedPath;
	
	/**
	 * Shared by the adapter and onItemClick; list positions index straight into it.
	 */
	List<StorageInfo> paths;

	public DownloadPathDialog(Context context, List<StorageInfo> paths) {
		this.context = context;
		this.paths = paths;
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_path_popup);
        adapter = new DownloadPathAdapter();
	}
	
	public void show() {
		listView = (ListView) dialog.findViewById(R.id.list_container);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setListener(OnPathSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list closes before the listener check, so a tap with no listener set only dismisses
		// it.
		dialog.dismiss();
		if (listener != null) {
			StorageInfo info = paths.get(position);
			if (!info.writable) {
				final AlertDialogHelper helper = new AlertDialogHelper(context);
				helper.setTitle(R.string.sdcard_cannot_write);
				helper.setShowCancel(false);
				helper.setOkText(R.string.ok);
				helper.setOkListener(new DismissOnClickListener(this, helper));
				helper.show();
			} else {
				String newPath = info.path;
				// selectedPath stays null if no row matching the saved download path has been
				// drawn.
				listener.onPathSelected(selectedPath, newPath);
			}
			
		}
	}
	
	private class DownloadPathAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		private TextView nameView;
		private TextView usageView;
		private ImageView iconView;

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the view fields are looked up again on every call, so
			// they hold only the most recently drawn row's views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sdcard_item, null);
			}

			nameView = (TextView) convertView.findViewById(R.id.text_sdcard_path);
			usageView = (TextView) convertView.findViewById(R.id.text_usage_info);
			iconView = (ImageView) convertView.findViewById(R.id.image_choose);

			StorageInfo info = paths.get(position);
			String path = info.path;
			// Example: "/storage/sdcard1" gives "sdcard1"; a path with no slash gives -1 + 1 = 0,
			// so the whole path is used.
			String name = path.substring(path.lastIndexOf("/") + 1, path.length());

			nameView.setText(name);
			
			String sizeInfo = String.format(context.getResources().getString(R.string.sdcard_avail_size_dialog), 
					AppUtils.formatSize(info.availableSize, 1), AppUtils.formatSize(info.totalSize, 1));

			usageView.setText(sizeInfo);

			// set selected
			if (AppPreferences.getDownloadPath(context).equals(path)) {
				selectedPath = path;
				iconView.setBackgroundResource(R.drawable.fontsize_bg_seleted);
			} else {
				iconView.setBackgroundResource(R.drawable.fontsize_bg);
			}
			
			return convertView;
		}
	}
	
	public interface OnPathSelectedListener {
		public void onPathSelected(String oldPath, String newPath);
	}
}
