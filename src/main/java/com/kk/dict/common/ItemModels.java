/*
 * Groups plain holder classes whose public fields are read and written directly, with constructors
 * that fill only some fields. SectionItem and WordGroups create their lists empty, while
 * ResultGroups has no constructor and leaves its three lists null until a caller assigns them.
 */
package com.kk.dict.common;

import android.graphics.drawable.Drawable;

import com.kk.dict.vocabulary.DetailDao;
import com.kk.dict.vocabulary.ExamDao;
import com.kk.dict.vocabulary.PressDao;
import com.kk.dict.vocabulary.SummaryDao;
import com.kk.dict.xiehouyu.provider.BookRecordDao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ItemModels {

	public static class SectionItem {

		/**
		 * Starts as an empty ArrayList, never null, so callers can add icons right after
		 * construction.
		 */
		public List<IconItem> items;

		public String title;

		public SectionItem(String title) {
			this.title = title;
			this.items = new ArrayList<IconItem>();
		}

	}

	public static class IconItem {

		public String name;

		public Drawable icon;

		public IconItem(String name, Drawable icon) {
			this.name = name;
			this.icon = icon;
		}

	}

	public static class WordGroups {

		public List<String> titles;

		public List<List<ExamDao.Exam>> groups;

		/**
		 * Both lists start empty as LinkedLists, which suit appending but make get(index) walk the
		 * list.
		 */
		public WordGroups() {
			this.titles = new LinkedList<String>();
			this.groups = new LinkedList<List<ExamDao.Exam>>();
		}

	}

	public static class ListItem {

		public int type;

		public String text;

		public String subText;

		public String extra;

		/**
		 * Leaves subText and extra null, so readers must handle that.
		 */
		public ListItem(int type, String text) {
			this.type = type;
			this.text = text;
		}

		public ListItem(int type, String text, String subText, String extra) {
			this.type = type;
			this.text = text;
			this.subText = subText;
			this.extra = extra;
		}

	}

	public static class ProviderItem {

		public BookRecordDao.BookRecord record;

		public String text;

		public String url;

		public int count;

		/**
		 * count stays 0 with this constructor.
		 */
		public ProviderItem(BookRecordDao.BookRecord record, String text, String url) {
			this.record = record;
			this.text = text;
			this.url = url;
		}

		public ProviderItem(BookRecordDao.BookRecord record, String text, String url, int count) {
			this.record = record;
			this.text = text;
			this.url = url;
			this.count = count;
		}

	}

	public static class ResultGroups {

		public List<SummaryDao.Summary> items;

		public List<List<PressDao.Press>> groups;

		/**
		 * Three levels deep: a list of groups, each of which is a list of annotation lists.
		 */
		public List<List<List<DetailDao.Annotation>>> nestedGroups;

	}

	public static class ProgressItem {

		public int id;

		public String name;

		public int progress;

		public String path;

		public String url;

		public String word;

		public String pinyin;

		public int frequency;

		/**
		 * word and pinyin stay null and frequency stays 0 until set directly.
		 */
		public ProgressItem(int id, String name, int progress, String path, String url) {
			this.id = id;
			this.name = name;
			this.progress = progress;
			this.path = path;
			this.url = url;
		}

	}

}
