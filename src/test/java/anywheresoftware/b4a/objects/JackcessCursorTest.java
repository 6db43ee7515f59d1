/*
 * Runs JackcessCursor and JackcessIndexCursor over the People fixture, each test starting from a
 * cursor freshly initialized before the first row. The tests cover searching by column value,
 * stepping past both ends, changing rows in place and reading an index. Edits are confirmed
 * through a second Database handle on the same file, so they must already be written.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.JackcessDatabase.JackcessCursor;
import anywheresoftware.b4a.objects.JackcessDatabase.JackcessIndexCursor;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import org.junit.Before;
import org.junit.Test;

public class JackcessCursorTest extends AccessFile {

    private final JackcessCursor cursor = new JackcessCursor();

    @Before
    public void initialize() throws Exception {
        cursor.Initialize(people);
    }

    @Test
    public void findsRowsByColumnValue() throws Exception {
        assertTrue(cursor.FindFirstRow("Member", true));
        assertEquals("Alice", cursor.GetColumnValue("Name"));
        // FindNextRow searches on from the current row, so after Alice it lands on Carol and then
        // finds nothing more.
        assertTrue(cursor.FindNextRow("Member", true));
        assertEquals("Carol", cursor.GetColumnValue("Name"));
        assertFalse(cursor.FindNextRow("Member", true));
        assertFalse(cursor.FindFirstRow("Name", "Zed"));
        // A failed FindFirstRow leaves the cursor on the row it was on, still Carol.
        assertEquals("Carol", cursor.GetColumnValue("Name"));
    }

    @Test
    public void movesForwardAndBack() throws Exception {
        assertSame(people, cursor.GetCursor().getTable());
        assertTrue(cursor.IsBeforeFirst());
        cursor.GetNextRow();
        // Two steps from before the first row land on the second row, Bob.
        cursor.GetNextRow();
        assertEquals("Bob", cursor.GetColumnValue("Name"));
        cursor.GetNextRow();
        cursor.GetNextRow();
        // The third step reaches Carol and the fourth moves past the end.
        assertTrue(cursor.IsAfterLast());
        // Stepping back from past the end returns to the last row, Carol.
        cursor.GetPreviousRow();
        assertEquals("Carol", cursor.GetColumnValue("Name"));
        cursor.Reset();
        assertTrue(cursor.IsBeforeFirst());
    }

    @Test
    public void changesRowsAndShowsTheNewValue() throws Exception {
        cursor.GetNextRow();
        cursor.SetCurrentRowValue("Age", (short) 50);
        // The new value is read back at once through the same cursor.
        assertEquals((short) 50, cursor.GetColumnValue("Age"));
        cursor.GetNextRow();
        // Replaces Bob's whole row; row supplies AUTO_NUMBER for ID.
        cursor.UpdateCurrentRow(row("Bert", 42, true));
        assertEquals("Bert", cursor.GetColumnValue("Name"));
        cursor.GetNextRow();
        cursor.DeleteCurrentRow();
        // A separate handle should see Alice aged 50, Bert, and then nothing, because Carol was
        // deleted.
        Database other = Database.open(file);
        Table read = other.getTable("People");
        assertEquals((short) 50, read.getNextRow().get("Age"));
        assertEquals("Bert", read.getNextRow().get("Name"));
        assertNull(read.getNextRow());
        other.close();
    }

    @Test
    public void findsRowsThroughAnIndex() throws Exception {
        JackcessIndexCursor byName = new JackcessIndexCursor();
        byName.Initialize(people, people.getIndex("NameIndex"));
        assertTrue(byName.FindFirstRowByEntry(new Object[] {"Bob"}));
        assertEquals((short) 41, byName.GetColumnValue("Age"));
        // NameIndex orders Alice, Bob, Carol, and "Bz" sorts between Bob and Carol, so an exact
        // search fails.
        assertFalse(byName.FindFirstRowByEntry(new Object[] {"Bz"}));
        byName.FindClosestRowByEntry(new Object[] {"Bz"});
        // The closest-entry search lands on Carol, the first entry after "Bz".
        assertEquals("Carol", byName.GetColumnValue("Name"));
    }
}
