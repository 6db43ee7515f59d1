package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Cursor;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Index;
import com.healthmarketscience.jackcess.IndexCursor;
import com.healthmarketscience.jackcess.IndexData;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Provides access to *.mdb and *.accdb files through Jackcess.
 */
@BA.Author("Sample Author")
@BA.ShortName("JackcessDatabase")
@BA.Version(1)
public class JackcessDatabase {

    private static final double version = 1.0;

    public double getVersion() {
        return version;
    }

    public void LIBRARY_DOC() {
    }

    private Database dbase;

    public JackcessDatabase () {
        System.setProperty(Database.BROKEN_NIO_PROPERTY, "true");
        // The whole "key=value" text is the property name here, with an empty value, so Jackcess
        // keeps loading its resources from its own jar.
        System.setProperty("com.healthmarketscience.jackcess.resourcePath=/res/raw/", "");
        // Later calls on this thread then resolve classes and resources with the loader that
        // loaded Jackcess; every new instance resets it for the calling thread.
        Thread.currentThread().setContextClassLoader(Database.class.getClassLoader());
    }

    /**
     * Closes the underlying database
     *
     * @throws java.lang.Exception
     */
    public void Close() throws Exception {
        // Safe to call more than once; after closing, IsOpen returns false and the other members
        // throw NullPointerException until Open is called again.
        if (dbase != null) {
            dbase.close();
            dbase = null;
        }
    }
    
    /**
     * Converts a Java date into a long (ticks)
     *
     * @param date
     * @return
     */
    public long DateToTicks(Date date) {
        // Milliseconds since 1970-01-01 UTC; a null date throws NullPointerException.
        return date.getTime();
    }

    /**
     * Converts ticks back into a java date
     *
     * @param ticks
     * @return
     */
    public Date DateFromTicks(long ticks) {
        return new Date(ticks);
    }

    /**
     * Returns details about DB.
     *
     * @return
     */
    public String Details() {
        // Requires an open database; dbase is null before Open and after Close.
        return dbase.toString();
    }

    /**
     * Returns the name of the file format in use.
     * 
     * @return
     * @throws java.lang.Exception
     */
    public String GetFileFormat() throws Exception {
        return dbase.getFileFormat().toString();
    }

    /**
     * Returns the table corresponding to the specified system table name
     *
     * @param systemtablename
     * @return
     * @throws java.lang.Exception
     */
    public Table GetSystemTable(String systemtablename) throws Exception {
        return dbase.getSystemTable(systemtablename);
    }

    /**
     * Returns an array of system table names
     *
     * @return
     * @throws java.lang.Exception
     */
    public String[] GetSystemTableNames() throws Exception {
        // The empty array only fixes the element type; toArray allocates one of the right size.
        return dbase.getSystemTableNames().toArray(new String[0]);
    }

    /**
     * Returns the table with the specified name
     *
     * @param table
     * @return
     * @throws java.lang.Exception
     */
    public Table GetTable(String table) throws Exception {
        return dbase.getTable(table);
    }

    /**
     * Returns an array of table names
     *
     * @return
     * @throws java.lang.Exception
     */
    public String[] GetTableNames() throws Exception {
        return dbase.getTableNames().toArray(new String[0]);
    }

    /**
     * Flushes all tables in the database
     *
     * @throws java.lang.Exception
     */
    public void Flush() throws Exception {
        dbase.flush();
    }

    /**
     * Opens the database specified by the filename
     *
     * @param filename
     * @throws java.lang.Exception
     */
    public void Open(String filename) throws Exception {
        // Opening again replaces the reference without closing the previous database, so call
        // Close first.
        dbase = Database.open(new File(filename));
    }

    /**
     * Returns true if database is open
     *
     * @return
     */
    public boolean IsOpen() {
        return dbase != null;
    }

    @BA.ShortName("JackcessCursor")
    public static class JackcessCursor {

        @BA.Hide
        protected Cursor cursor;
        @BA.Hide
        protected Map<String, Object> rowmap;

        public void Initialize(final Table table) throws Exception {
            cursor = Cursor.createCursor(table);
        }

        /**
         * Deletes current row
         *
         * @throws Exception
         */
        public void DeleteCurrentRow() throws Exception {
            cursor.deleteCurrentRow();
        }

        /**
         * Finds the first row where the column has the specified value
         *
         * @param column
         * @param value
         * @return
         * @throws Exception
         */
        public boolean FindFirstRow(String column, Object value) throws Exception {
            boolean result = cursor.findFirstRow(cursor.getTable().getColumn(column), value);
            if (result) {
                // On a miss rowmap keeps the previous row, so GetColumnValue then returns stale
                // values.
                rowmap = cursor.getCurrentRow();
            }
            return result;
        }

        /**
         * Finds the next row where the column has the specified value
         *
         * @param column
         * @param value
         * @return
         * @throws Exception
         */
        public boolean FindNextRow(String column, Object value) throws Exception {
            boolean result = cursor.findNextRow(cursor.getTable().getColumn(column), value);
            if (result) {
                rowmap = cursor.getCurrentRow();
            }
            return result;
        }

        /**
         * Returns the current value of the specified column
         *
         * @param columnname
         * @return
         */
        public Object GetColumnValue(String columnname) {
            // Only valid after a successful find or move; before that rowmap is null. Column names
            // must match the keys of the Jackcess row map exactly, and an unknown name yields
            // null.
            return rowmap.get(columnname);
        }

        /**
         * Returns the underlying Cursor from Jackcess
         *
         * @return
         */
        public Cursor GetCursor() {
            return cursor;
        }

        /**
         * Moves the table cursor to the next row
         *
         * @throws Exception
         */
        public void GetNextRow() throws Exception {
            // At the end of the table getNextRow returns null, so rowmap becomes null and a
            // following GetColumnValue throws NullPointerException; check IsAfterLast first.
            rowmap = cursor.getNextRow();
        }

        /**
         * Moves the table cursor to the previous row
         *
         * @throws Exception
         */
        public void GetPreviousRow() throws Exception {
            // At the start of the table rowmap becomes null, as in GetNextRow; check IsBeforeFirst
            // before reading values.
            rowmap = cursor.getPreviousRow();
        }

        /**
         * If cursor has reached the end of the table
         *
         * @return
         * @throws Exception
         */
        public boolean IsAfterLast() throws Exception {
            return cursor.isAfterLast();
        }

        /**
         * If cursor has reached start of table
         *
         * @return
         * @throws Exception
         */
        public boolean IsBeforeFirst() throws Exception {
            return cursor.isBeforeFirst();
        }

        /**
         * Sets the value of the named column in the current row
         *
         * @param column
         * @param value
         * @throws Exception
         */
        public void SetCurrentRowValue(String column, Object value) throws Exception {
            cursor.setCurrentRowValue(cursor.getTable().getColumn(column), value);
            // The cached row is refreshed so GetColumnValue reflects the value just written rather
            // than the one read before.
            rowmap = cursor.getCurrentRow();
        }

        /**
         * Updates the current row
         *
         * @param values
         * @throws Exception
         */
        public void UpdateCurrentRow(Object[] values) throws Exception {
            // Values go in table column order; the cached row is re-read so GetColumnValue sees
            // the update.
            cursor.updateCurrentRow(values);
            rowmap = cursor.getCurrentRow();
        }

        /**
         * Resets the current cursor
         */
        public void Reset() {
            cursor.reset();
        }
    }

    @BA.ShortName("JackcessIndex")
    public static class JackcessIndex {

        private Index index;

        public void Initialize(Index index) {
            this.index = index;
        }

        public String Details() {
            return index.toString();
        }

        public String[] GetColumnNames() {
            List<IndexData.ColumnDescriptor> cols = index.getColumns();
            String[] cnames = new String[cols.size()];
            // The local counter shadows the index field inside this loop only; the field is used
            // above to get the columns.
            int index = 0;
            for (IndexData.ColumnDescriptor col : cols) {
                cnames[index] = col.getName();
                index++;
            }
            return cnames;
        }

        public Index GetIndex() {
            return index;
        }

        public boolean IsForeignKey() {
            return index.isForeignKey();
        }

        public boolean IsPrimaryKey() {
            return index.isPrimaryKey();
        }

        public boolean IsUnique() {
            return index.isUnique();
        }
    }

    @BA.ShortName("JackcessIndexCursor")
    public static class JackcessIndexCursor extends JackcessCursor {

        public void Initialize(Table table, Index index) throws Exception {
            // The inherited cursor field now holds an IndexCursor, which the entry-based finders
            // below cast to; calling the inherited one-argument Initialize instead would make
            // those casts fail.
            cursor = IndexCursor.createCursor(table, index);
        }

        /**
         * Moves the cursor to the row closest to the given entry values
         * and reads the current row.
         *
         * @param entryvalues
         * @throws Exception
         */
        public void FindClosestRowByEntry(Object[] entryvalues) throws Exception {
            ((IndexCursor) cursor).findClosestRowByEntry(entryvalues);
            // The row is read whether or not an exact match exists, since the cursor is left on
            // the closest row; if it ends past the last row the row read may fail or be null.
            rowmap = cursor.getCurrentRow();
        }

        public boolean FindFirstRowByEntry(Object[] entryvalues) throws Exception {
            boolean result = ((IndexCursor) cursor).findFirstRowByEntry(entryvalues);
            if (result) {
                rowmap = cursor.getCurrentRow();
            }
            return result;
        }
    }

    @BA.ShortName("JackcessTable")
    public static class JackcessTable {

        private Table table;
        private Map<String, Object> rowmap;

        public void Initialize(Table table) {
            this.table = table;
        }

        /**
         * Adds a row to the table. The values are expected to be in the
         * same order as the columns in the table.
         *
         * @param values
         * @throws Exception
         */
        public void AddRow(Object[] values) throws Exception {
            table.addRow(values);
        }

        /**
         * Adds multiple rows to the table. The values of each row are
         * expected to be in the same order as the columns in the table.
         *
         * @param values
         * @throws Exception
         */
        public void AddRows(List<Object[]> values) throws Exception {
            table.addRows(values);
        }

        /**
         * Deletes current row from table
         *
         * @throws Exception
         */
        public void DeleteCurrentRow() throws Exception {
            table.deleteCurrentRow();
        }

        public String Details() {
            return table.toString();
        }

        public String Display() throws Exception {
            String disp = table.display();
            // Display walks the table's own row position, so it is reset afterwards to let
            // GetNextRow start again from the first row.
            table.reset();
            return disp;
        }

        public String[] GetColumnNames() {
            List<Column> cols = table.getColumns();
            String[] cnames = new String[cols.size()];
            int index = 0;
            for (Column col : cols) {
                cnames[index] = col.getName();
                index++;
            }
            return cnames;
        }

        public String[] GetColumnDataTypes() {
            List<Column> cols = table.getColumns();
            String[] ctypes = new String[cols.size()];
            int index = 0;
            for (Column col : cols) {
                ctypes[index] = col.getType().toString();
                index++;
            }
            return ctypes;
        }

        public String[] GetColumnJavaTypes() {
            List<Column> cols = table.getColumns();
            String[] ctypes = new String[cols.size()];
            int index = 0;
            for (Column col : cols) {
                DataType dt = col.getType();
                // Maps each Jackcess column type to the simple Java class name of the values it
                // yields; for example INT, a 16-bit column, gives "Short" and LONG gives
                // "Integer". Types not listed fall to the default text rather than failing.
                switch (dt) {
                    case BOOLEAN:
                        ctypes[index] = "Boolean";
                        break;
                    case BYTE:
                        ctypes[index] = "Byte";
                        break;
                    case INT:
                        ctypes[index] = "Short";
                        break;
                    case LONG:
                        ctypes[index] = "Integer";
                        break;
                    case MONEY:
                        ctypes[index] = "BigDecimal";
                        break;
                    case FLOAT:
                        ctypes[index] = "Float";
                        break;
                    case DOUBLE:
                        ctypes[index] = "Double";
                        break;
                    case SHORT_DATE_TIME:
                        ctypes[index] = "Date";
                        break;
                    case BINARY:
                        ctypes[index] = "Byte[]";
                        break;
                    case TEXT:
                        ctypes[index] = "String";
                        break;
                    case OLE:
                        ctypes[index] = "Byte[]";
                        break;
                    case MEMO:
                        ctypes[index] = "String";
                        break;
                    case GUID:
                        ctypes[index] = "String";
                        break;
                    case NUMERIC:
                        ctypes[index] = "BigDecimal";
                        break;
                    // Complex columns are reported as Integer, the value Jackcess stores in the
                    // row itself.
                    case COMPLEX_TYPE:
                        ctypes[index] = "Integer";
                        break;
                    default:
                        // The array always has one entry per column, so callers can index it in
                        // parallel with GetColumnNames.
                        ctypes[index] = "Unmapped type: " + dt.toString();
                        break;
                }
                index++;
            }
            return ctypes;
        }

        public Object GetColumnValue(String columnname) {
            // Only valid after GetNextRow has returned a row; otherwise rowmap is null and this
            // throws.
            return rowmap.get(columnname);
        }

        public Index GetIndex(String indexname) {
            return table.getIndex(indexname);
        }

        public Table GetTable() {
            return table;
        }

        public String[] GetIndexNames() {
            List<Index> indexes = table.getIndexes();
            String[] inames = new String[indexes.size()];
            int index = 0;
            for (Index idx : indexes) {
                inames[index] = idx.getName();
                index++;
            }
            return inames;
        }

        public void GetNextRow() throws Exception {
            // This reads through the table's own row position, shared with Display, Reset and
            // DeleteCurrentRow, not through a JackcessCursor. At the end rowmap becomes null.
            rowmap = table.getNextRow();
        }

        public int GetRowCount() {
            return table.getRowCount();
        }

        /**
         * Restarts table cursor
         */
        public void Reset() {
            table.reset();
        }

        /**
         * Updates the current tables current row
         *
         * @param values
         * @throws Exception
         */
        public void UpdateCurrentRow(Object[] values) throws Exception {
            // Acts on the row last returned by GetNextRow through the table's own position; rowmap
            // is not refreshed, so GetColumnValue keeps the old values.
            table.updateCurrentRow(values);
        }
    }
}
