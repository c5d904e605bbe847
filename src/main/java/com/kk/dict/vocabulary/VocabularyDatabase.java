/*
 * Singleton that opens vocabulary.db read-only from the app's dict directory and builds view-ready
 * structures from the Exam, Press, Summary and Detail DAOs. Every public loader first calls
 * openDatabase, which opens the file once and keeps the handle in the shared database field until
 * close resets it. If the file is missing or fails to open, the loader returns an empty result
 * instead of throwing. Loaders nest summaries to presses to annotations, group exams by type,
 * flatten word groups into list items, or pack senses into rows of at most four.
 */
package com.kk.dict.vocabulary;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.ItemModels.ListItem;
import com.kk.dict.common.ItemModels.ProviderItem;
import com.kk.dict.common.ItemModels.ResultGroups;
import com.kk.dict.common.ItemModels.WordGroups;
import com.kk.dict.database.CorruptionHandler;
import com.kk.dict.vocabulary.DetailDao.Annotation;
import com.kk.dict.vocabulary.DetailDao.PosGroup;
import com.kk.dict.vocabulary.ExamDao.Exam;
import com.kk.dict.vocabulary.ExamDao.Sense;
import com.kk.dict.vocabulary.ExamDao.WordGroup;
import com.kk.dict.vocabulary.PressDao.Press;
import com.kk.dict.vocabulary.SummaryDao.Summary;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.WordListAdapter;
import com.kk.dict.view.WordListAdapter.DetailRow;
import com.kk.dict.view.WordListAdapter.Row;
import com.kk.dict.xiehouyu.provider.BookRecordDao;
import com.kk.dict.xiehouyu.provider.BookRecordDao.BookRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VocabularyDatabase {

	private static final String DB_FILE_NAME = "vocabulary.db";
	private static VocabularyDatabase instance = null;

	/**
	 * Set by openDatabase and cleared by close; loaders touch it only after openDatabase has
	 * returned true.
	 */
	private SQLiteDatabase database;
	/**
	 * SQLite user_version, read when the file is opened; getVersion reports 0 instead when the
	 * file cannot be opened.
	 */
	private int version;

	/**
	 * Set only after a successful open, so a missing file is looked for again on every later call.
	 */
	private boolean opened;

	private VocabularyDatabase() {
	}

	/**
	 * The first call creates the instance and also the dict directory under AppGlobals.rootDir if
	 * needed; later calls return the same object.
	 */
	public static VocabularyDatabase getInstance() {
		if (instance == null) {
			instance = new VocabularyDatabase();
			String dirPath = AppGlobals.rootDir + "dict/";
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
		return instance;
	}

	public String getDirectory() {
		String dirPath = AppGlobals.rootDir + "dict/";
		return dirPath;
	}

	public String getFileName() {
		return DB_FILE_NAME;
	}

	public boolean databaseExists() {
		String path = getDirectory() + DB_FILE_NAME;
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Resetting opened makes the next loader call reopen the file.
	 */
	public void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		opened = false;
	}

	public int getVersion() {
		if (!openDatabase()) {
			return 0;
		}
		return version;
	}

	public ResultGroups loadSearchResult(long summaryFlags, long pressFlags,
			long annotationFlags) {
		// All three lists start empty so a caller gets a usable empty structure when the database
		// is missing.
		ResultGroups result = new ResultGroups();
		result.nestedGroups = new ArrayList<List<List<Annotation>>>(0);
		result.groups = new ArrayList<List<Press>>(0);
		result.items = new ArrayList<Summary>(0);
		if (!openDatabase()) {
			return result;
		}

		result.items = SummaryDao.querySummaries(database, summaryFlags);

		// One press list per summary, kept in the same order as result.items.
		for (Summary summary : result.items) {
			List<Press> items = PressDao.queryPresses(database, summary.id,
					pressFlags);
			result.groups.add(items);
		}

		// nestedGroups.get(i).get(j) holds the annotations of press j in summary i, matching the
		// indexes of groups and items. Each annotation is copied into a new object with only id,
		// name, description, title and type set; its other fields keep their defaults.
		for (List<Press> items : result.groups) {
			List<List<Annotation>> itemslist = new ArrayList<List<Annotation>>();
			for (Press item : items) {
				List<Annotation> items2 = new ArrayList<Annotation>();
				List<Annotation> annotations = DetailDao.queryByPress(
						database, item.id, annotationFlags);
				for (Annotation annotation : annotations) {
					Annotation sub = new Annotation();
					sub.id = annotation.id;
					sub.name = annotation.name;
					sub.description = annotation.description;
				    sub.title = annotation.title;
					sub.type = annotation.type;
					items2.add(sub);
				}
				itemslist.add(items2);
			}
			result.nestedGroups.add(itemslist);
		}
		return result;
	}

	/**
	 * 根据记录列表构造结果
	 */
	public List<ProviderItem> buildResults(List<BookRecord> input) {
		List<ProviderItem> result = new ArrayList<ProviderItem>();
		if (input == null || input.size() == 0) {
			return result;
		}
		if (!openDatabase()) {
			return result;
		}

		// 类型1: 详情
		List<Integer> detailIds = new ArrayList<Integer>();
		// 类型2: exam
		List<Integer> examIds = new ArrayList<Integer>();
		Map<Integer, BookRecord> detailRecords = new HashMap<Integer, BookRecord>();
		Map<Integer, BookRecord> examRecords = new HashMap<Integer, BookRecord>();

		// Records are split by type, and records of any other type produce nothing. If a bookId
		// repeats, the id goes into the list twice but the map keeps the last record; the OR query
		// returns the row once, so input ids [4, 4] give one item paired with the second record.
		for (BookRecord record : input) {
			int id = record.bookId;
			if (record.type == BookRecordDao.TYPE_DETAIL) {
				detailIds.add(id);
				detailRecords.put(id, record);
			} else if (record.type == BookRecordDao.TYPE_EXAM) {
				examIds.add(id);
				examRecords.put(id, record);
			}
		}

		// 获取详情结果
		List<Annotation> details = DetailDao.queryByIds(database, detailIds);
		for (Annotation detail : details) {
			// Rows found in the database are matched back to their record by id, and ids with no
			// row produce no item.
			BookRecord recordItem = detailRecords.get(detail.id);
			ProviderItem item = new ProviderItem(recordItem, detail.name,
					detail.description, detail.type);
			result.add(item);
		}

		// 获取exam结果
		List<Exam> exams = ExamDao.queryExamsByIds(database, examIds);
		for (Exam exam : exams) {
			BookRecord recordItem = examRecords.get(exam.id);
			ProviderItem examItem = new ProviderItem(recordItem, exam.name,
					exam.type);
			result.add(examItem);
		}

		// Detail items are added before exam items, then the combined list is re-sorted by
		// CatalogComparator.
		Collections.sort(result, new CatalogComparator());

		return result;
	}

	public WordGroups loadExamsGrouped(long propertiesFlag) {
		WordGroups wordGroups = new WordGroups();
		if (!openDatabase()) {
			return wordGroups;
		}

		// Exams arrive ordered by the sort column, so group titles follow the first appearance of
		// each type in that order.
		List<Exam> items = ExamDao.queryExams(database, propertiesFlag);

		if (items == null || items.size() == 0) {
			return wordGroups;
		}

		// 按类型分组
		for (Exam item : items) {
			// propertiesFlag needs FLAG_TYPE. readExam turns a NULL type into an empty string, but
			// a type that was never read stays null and cannot be matched with equals below.
			if (!wordGroups.titles.contains(item.type)) {
				wordGroups.titles.add(item.type);
				wordGroups.groups.add(new LinkedList<Exam>());
			}
		}

		int size = wordGroups.titles.size();

		// This second pass appends each exam to the group whose title equals its type; for types
		// A, B, A the result is titles [A, B] with groups [[e1, e3], [e2]].
		for (Exam item : items) {
			for (int i = 0; i < size; ++i) {
				if (item.type.equals(wordGroups.titles.get(i))) {
					wordGroups.groups.get(i).add(item);
				}
			}
		}
		return wordGroups;
	}

	public List<ListItem> loadExamEntries(long flags, int id) {

		List<ListItem> items = new ArrayList<ListItem>();
		if (!openDatabase()) {
			return items;
		}

		// flags must include FLAG_WORD for wordGroups to be filled; otherwise the default empty
		// list makes this return no items.
		Exam exam = ExamDao.queryExam(database, id, flags);
		if (exam == null || exam.wordGroups == null
				|| exam.wordGroups.size() == 0) {
			return items;
		}
		List<String> tips = new LinkedList<String>();
		// Flattens the groups in order: a level-1 item with the group title, then a level-2 item
		// for each sense with its name, phonetic and definition.
		for (WordGroup detailGroup : exam.wordGroups) {
			items.add(new ListItem(1, detailGroup.title));
			tips.add(detailGroup.title);
			for (Sense detailItem : detailGroup.senses) {
				items.add(new ListItem(2, detailItem.name,
						detailItem.phonetic, detailItem.definition));
			}
		}
		return items;
	}

	public List<ListItem> loadVocabularyEntries(long flags, int id) {

		List<ListItem> items = new ArrayList<ListItem>();
		if (!openDatabase()) {
			return items;
		}

		Annotation annotation = DetailDao.queryById(database, id, flags);
		if (annotation == null || annotation.posGroups == null
				|| annotation.posGroups.size() == 0) {
			return items;
		}
		List<String> tips = new LinkedList<String>();
		// Same flattening as loadExamEntries, applied to the PosGroup list of one annotation: a
		// level-1 item with pos, then level-2 items for its senses.
		for (PosGroup detailGroup : annotation.posGroups) {
			items.add(new ListItem(1, detailGroup.pos));
			tips.add(detailGroup.pos);
			for (DetailDao.Sense detailItem : detailGroup.senses) {
				items.add(new ListItem(2, detailItem.text,
						detailItem.pronunciation, detailItem.description));
			}
		}
		return items;
	}

	public DetailDao.Annotation loadDetail(long propertiesFlag, int id) {
		DetailDao.Annotation dbDetail = new Annotation();
		if (!openDatabase()) {
			return dbDetail;
		}
		// A blank Annotation is returned only when the file cannot be opened; otherwise
		// queryById's result is passed through as it is.
		return DetailDao.queryById(database, id, propertiesFlag);
	}

	public List<Row> loadDetailRows(long flags, int id) {

		List<Row> rows = new ArrayList<WordListAdapter.Row>();
		if (!openDatabase()) {
			return rows;
		}

		Annotation annotation = DetailDao.queryById(database, id, flags);
		if (annotation == null || annotation.posGroups == null
				|| annotation.posGroups.size() == 0) {
			return rows;
		}
		List<String> tips = new LinkedList<String>();
		for (PosGroup detailGroup : annotation.posGroups) {
			Row rheader = new Row();
			// Header rows are group titles; content rows carry up to four entries each.
			rheader.type = WordListAdapter.TYPE_HEADER;
			rheader.content = detailGroup.pos;
			rows.add(rheader);
			tips.add(detailGroup.pos);
			// Senses are packed four per content row, so 9 senses give rows of 4, 4 and 1. A group
			// with no senses adds only its header row.
			int size = detailGroup.senses.size();
			int idx = 0;
			// 每行最多4个条目
			while (idx < size) {
				List<DetailRow> children = new LinkedList<WordListAdapter.DetailRow>();
				for (int i = 0; i < 4; ++i) {
					DetailRow child = new DetailRow();
					child.zi = detailGroup.senses.get(idx).text;
					child.pinyins = detailGroup.senses.get(idx).pronunciation;
					child.note = detailGroup.senses.get(idx).description;
					children.add(child);
					idx++;
					// Breaking here stops at the last sense, so the final row may hold fewer than
					// four entries.
					if (idx >= size) {
						break;
					}
				}
				Row rowGroup = new Row();
				rowGroup.type = WordListAdapter.TYPE_CONTENT;
				rowGroup.content = children;
				rows.add(rowGroup);
			}
		}

		return rows;
	}

	private boolean openDatabase() {
		if (opened) {
			return true;
		}

		String path = getDirectory() + DB_FILE_NAME;
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}

		try {
			// The openDatabase overload that takes a DatabaseErrorHandler exists from API level
			// 11, so API 10 and below open without the CorruptionHandler.
			if (Build.VERSION.SDK_INT <= 10) {
				database = SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.OPEN_READONLY);
			} else {
				database = SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.OPEN_READONLY,
						new CorruptionHandler());
			}
			version = database.getVersion();
		} catch (Exception e) {
			// An open or version-read failure is logged and reported as false, leaving opened
			// unset so the next call tries again.
			StackTraceElement stack = (new Throwable()).getStackTrace()[0];
			ErrorLogger.log(stack.getFileName() + ":" + stack.getLineNumber(),
					e.toString());
			return false;
		}

		if (database == null) {
			return false;
		}

		opened = true;
		return true;
	}
}
