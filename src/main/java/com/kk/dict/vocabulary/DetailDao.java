/*
 * Reads entries of the vocabulary table into Annotation objects, each holding a list of PosGroup
 * values with their Sense lists. The three query methods build a column list from a bit mask with
 * columnsFor, run the query, and pass each row to readItem. readItem fills only the fields whose
 * columns were selected and parses the JSON in the word column into part-of-speech groups.
 * Failures are logged through ErrorLogger rather than thrown, so callers get an empty list or an
 * empty Annotation. The caller owns the open SQLiteDatabase, while each method closes its own
 * cursor.
 */
package com.kk.dict.vocabulary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailDao {
    /**
     * One meaning parsed from the word JSON, with rank staying 0 when its stored string is empty.
     */
    public static class Sense {
        public String text;
        public String pronunciation;
        public String description;
        public int rank;
    }

    public static class PosGroup {
        public List<Sense> senses = new ArrayList<Sense>();
        public String pos = "";
    }

    /**
     * Fields not requested through the field mask keep their Java defaults: null strings, 0
     * numbers and an empty posGroups list.
     */
    public static class Annotation {
        public String name;
        public String title;
        public String description;
        public List<PosGroup> posGroups = new ArrayList<PosGroup>();
        public int pressId;
        public int id;
        public int type;
    }

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    /**
     * Bit flags OR-ed together to choose columns; FIELD_NAME | FIELD_TITLE = 2 | 8 = 10 selects
     * name and title.
     */
    public static final long FIELD_ID = 1L;
    public static final long FIELD_NAME = 2L;
    public static final long FIELD_DESCRIPTION = 4L;
    public static final long FIELD_TITLE = 8L;
    public static final long FIELD_WORD = 16L;
    public static final long FIELD_PRESS_ID = 32L;
    public static final long FIELD_TYPE = 64L;
    /**
     * -1 has every bit set, so each field test in columnsFor passes and all seven columns are
     * selected.
     */
    public static final long FIELD_ALL = -1L;

    /**
     * Keys read from the JSON text stored in the word column, one level of nesting per group of
     * keys.
     */
    private static final String KEY_ENTRIES = "v";
    private static final String KEY_POS = "u";
    private static final String KEY_SENSES = "w";
    private static final String KEY_SENSE_TEXT = "n";
    private static final String KEY_SENSE_PRONUNCIATION = "p";
    private static final String KEY_SENSE_DESCRIPTION = "d";
    private static final String KEY_SENSE_RANK = "f";

    private static final String TABLE_NAME = "vocabulary";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_WORD = "word";
    private static final String COLUMN_PRESS_ID = "press_id";
    private static final String COLUMN_TYPE = "type";
    /**
     * Used only to order queryByPress results and never selected as a field.
     */
    private static final String COLUMN_SORT = "sort";

    /**
     * 根据press_id查询对应的词条详情
     */
    static List<Annotation> queryByPress(SQLiteDatabase db, int press_id, long fields) {
        Cursor cursor = null;
        // FIELD_ID is always added, so every result carries its id; fields = FIELD_NAME (2)
        // becomes 3 and selects _id and name.
        List<String> columns = columnsFor(fields | FIELD_ID);
        String selection = COLUMN_PRESS_ID + "=" + press_id;
        // Stays empty when no row matches or the query throws.
        List<DetailDao.Annotation> items = new ArrayList<DetailDao.Annotation>(0);
        try {
            cursor = db.query(TABLE_NAME, columns.toArray(new String[0]), selection, null, null, null, COLUMN_SORT + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                items = new ArrayList<DetailDao.Annotation>(cursor.getCount());

                // The count check guarantees at least one row, so the do-while reads the first row
                // before advancing.
                cursor.moveToFirst();
                do {
                    DetailDao.Annotation item = readItem(columns, cursor);
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Element 0 of a fresh Throwable's stack trace is this method at this statement, so
            // the log key is this file and line.
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * 根据词条id查询词条详情
     */
    static Annotation queryById(SQLiteDatabase db, int item_id, long fields) {
        Cursor cursor = null;
        List<String> columns = columnsFor(fields | FIELD_ID);
        String selection = COLUMN_ID + "=" + item_id;
        // A blank Annotation with id 0 is returned when no row matches or the query fails, so
        // callers must not expect null.
        Annotation annotation = new Annotation();
        try {
            cursor = db.query(TABLE_NAME, columns.toArray(new String[0]), selection, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    annotation = readItem(columns, cursor);
                }
            }
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return annotation;
    }

    /**
     * Fetches a fixed set of columns for several ids at once; press_id is not selected, so pressId
     * stays 0, and without ORDER BY the rows need not follow the order of item_ids.
     */
    static List<Annotation> queryByIds(SQLiteDatabase db, List<Integer> item_ids) {
        Cursor cursor = null;
        List<Annotation> annotations = new ArrayList<Annotation>(0);
        // A null or empty id list returns an empty list without touching the database.
        if (item_ids == null || item_ids.size() == 0) {
            return annotations;
        }

        List<String> columns = columnsFor(FIELD_ID | FIELD_NAME | FIELD_DESCRIPTION | FIELD_TITLE | FIELD_WORD | FIELD_TYPE);
        StringBuffer selection = new StringBuffer();
        int size = item_ids.size();
        // Builds one OR chain; ids [3, 7] give "_id='3' OR _id='7'".
        for (int i = 0; i < size; i++) {
            int item_id = item_ids.get(i);
            selection.append(COLUMN_ID).append("='").append(item_id).append("'");
            if (i < size - 1) {
                selection.append(" OR ");
            }
        }

        try {
            cursor = db.query(TABLE_NAME, columns.toArray(new String[0]), selection.toString(), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                annotations = new ArrayList<Annotation>(cursor.getCount());
                do {
                    DetailDao.Annotation item = readItem(columns, cursor);
                    annotations.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return annotations;
    }

    /**
     * Reads the current cursor row; the contains checks let callers pass any subset of columns,
     * and null text columns become "".
     */
    private static Annotation readItem(List<String> columns, Cursor cursor) {
        Annotation a = new Annotation();
        if (columns.contains(COLUMN_ID)) {
            a.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }
        if (columns.contains(COLUMN_NAME)) {
            a.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            if (a.name == null) {
                a.name = "";
            }
        }
        if (columns.contains(COLUMN_DESCRIPTION)) {
            a.description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
            if (a.description == null) {
                a.description = "";
            }
        }
        if (columns.contains(COLUMN_TITLE)) {
            a.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            if (a.title == null) {
                a.title = "";
            }
        }
        if (columns.contains(COLUMN_WORD)) {
            // Starts a new list so a failed parse leaves an empty list rather than the initial
            // one.
            a.posGroups = new ArrayList<PosGroup>();
            String jsonString = cursor.getString(cursor.getColumnIndex(COLUMN_WORD));
            try {
                // Expects an object whose entries array holds groups, each with a pos string and a
                // senses array of text, pronunciation, description and rank strings.
                JSONObject object = new JSONObject(jsonString);
                JSONArray entries = object.getJSONArray(KEY_ENTRIES);
                int entries_length = entries.length();
                for (int i = 0; i < entries_length; i++) {
                    PosGroup posGroup = new PosGroup();

                    JSONObject entry = entries.getJSONObject(i);
                    posGroup.pos = entry.getString(KEY_POS);
                    JSONArray entry_senses = entry.getJSONArray(KEY_SENSES);
                    int entry_senses_length = entry_senses.length();
                    for (int j = 0; j < entry_senses_length; j++) {
                        Sense sense = new Sense();

                        JSONObject entry_sense = entry_senses.getJSONObject(j);
                        sense.text = entry_sense.getString(KEY_SENSE_TEXT);
                        sense.pronunciation = entry_sense.getString(KEY_SENSE_PRONUNCIATION);
                        sense.description = entry_sense.getString(KEY_SENSE_DESCRIPTION);
                        // Rank is stored as a string; an empty value leaves rank at 0, while a
                        // non-numeric one throws NumberFormatException, which this catch does not
                        // handle, so it reaches the query method's catch.
                        String rank = entry_sense.getString(KEY_SENSE_RANK);
                        if (!TextUtils.isEmpty(rank)) {
                            sense.rank = Integer.parseInt(rank);
                        }

                        posGroup.senses.add(sense);
                    }

                    a.posGroups.add(posGroup);
                }
            } catch (JSONException e) {
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
                // Drops groups added before the malformed element, so posGroups is either fully
                // parsed or empty.
                a.posGroups.clear();
            }
        }
        if (columns.contains(COLUMN_PRESS_ID)) {
            a.pressId = cursor.getInt(cursor.getColumnIndex(COLUMN_PRESS_ID));
        }
        if (columns.contains(COLUMN_TYPE)) {
            a.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        }

        return a;
    }

    /**
     * Column order is fixed by these checks, not by the mask; readItem looks columns up by name,
     * so order does not matter there.
     */
    private static List<String> columnsFor(long fields) {
        List<String> columns = new LinkedList<String>();
        if ((fields & FIELD_ID) != 0) {
            columns.add(COLUMN_ID);
        }
        if ((fields & FIELD_NAME) != 0) {
            columns.add(COLUMN_NAME);
        }
        if ((fields & FIELD_DESCRIPTION) != 0) {
            columns.add(COLUMN_DESCRIPTION);
        }
        if ((fields & FIELD_TITLE) != 0) {
            columns.add(COLUMN_TITLE);
        }
        if ((fields & FIELD_WORD) != 0) {
            columns.add(COLUMN_WORD);
        }
        if ((fields & FIELD_PRESS_ID) != 0) {
            columns.add(COLUMN_PRESS_ID);
        }
        if ((fields & FIELD_TYPE) != 0) {
            columns.add(COLUMN_TYPE);
        }
        return columns;
    }
}
