/*
 * Checks JackcessTable and JackcessIndex on the People fixture. It covers column names, Jackcess
 * data types and Java types in declared order, and reads that advance one row per GetNextRow. It
 * also checks that Display and Reset return reading to the first row, that edits apply to the row
 * last read, and that an index describes its columns and flags.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.JackcessDatabase.JackcessIndex;
import anywheresoftware.b4a.objects.JackcessDatabase.JackcessTable;
import org.junit.Before;
import org.junit.Test;

public class JackcessTableTest extends AccessFile {

    private final JackcessTable table = new JackcessTable();

    @Before
    public void initialize() {
        table.Initialize(people);
    }

    @Test
    public void describesColumns() {
        assertSame(people, table.GetTable());
        assertArrayEquals(new String[] {"ID", "Name", "Age", "Born", "Balance", "Member"}, table.GetColumnNames());
        assertArrayEquals(new String[] {"LONG", "TEXT", "INT", "SHORT_DATE_TIME", "MONEY", "BOOLEAN"},
                table.GetColumnDataTypes());
        // The Java types come from the data types, not the names: the LONG column reads as Integer
        // and the INT column as Short.
        assertArrayEquals(new String[] {"Integer", "String", "Short", "Date", "BigDecimal", "Boolean"},
                table.GetColumnJavaTypes());
        assertTrue(table.Details().contains("People"));
    }

    @Test
    public void readsRowsInOrderAndDisplayResets() throws Exception {
        table.GetNextRow();
        assertEquals("Alice", table.GetColumnValue("Name"));
        table.GetNextRow();
        assertEquals((short) 41, table.GetColumnValue("Age"));
        // Display lists every row, including Carol who was not yet read.
        String text = table.Display();
        assertTrue(text.contains("Bob") && text.contains("Carol"));
        table.GetNextRow();
        // Display leaves the read position back at the start, so the next read is Alice again.
        assertEquals("Alice", table.GetColumnValue("Name"));
        table.GetNextRow();
        table.Reset();
        table.GetNextRow();
        assertEquals("Alice", table.GetColumnValue("Name"));
    }

    @Test
    public void changesTheRowLastRead() throws Exception {
        table.GetNextRow();
        // Replaces Alice's row, the one just read, with Ann's values.
        table.UpdateCurrentRow(row("Ann", 35, true));
        table.GetNextRow();
        // Deletes Bob, the second row read.
        table.DeleteCurrentRow();
        table.Reset();
        table.GetNextRow();
        assertEquals("Ann", table.GetColumnValue("Name"));
        table.GetNextRow();
        // After Reset the remaining rows are Ann then Carol, two in all.
        assertEquals("Carol", table.GetColumnValue("Name"));
        assertEquals(2, table.GetRowCount());
    }

    @Test
    public void describesIndexes() {
        // Index names come back in the order the indexes were added: the primary key first, then
        // NameIndex.
        assertArrayEquals(new String[] {"PrimaryKey", "NameIndex"}, table.GetIndexNames());
        JackcessIndex index = new JackcessIndex();
        index.Initialize(table.GetIndex("NameIndex"));
        assertSame(people.getIndex("NameIndex"), index.GetIndex());
        assertArrayEquals(new String[] {"Name"}, index.GetColumnNames());
        // NameIndex is neither unique nor a key, since duplicate names would be allowed.
        assertFalse(index.IsPrimaryKey() || index.IsUnique() || index.IsForeignKey());
        assertTrue(index.Details().contains("NameIndex"));
        // The same JackcessIndex can be initialized again to describe another index, here the
        // primary key, which is also unique.
        index.Initialize(table.GetIndex("PrimaryKey"));
        assertTrue(index.IsPrimaryKey() && index.IsUnique());
    }
}
