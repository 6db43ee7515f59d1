/*
 * Checks JackcessDatabase against the shared fixture: closing is repeatable, a missing path throws
 * FileNotFoundException, and the format text names V2000. User and system table names are listed
 * separately. Rows added through JackcessTable are on disk after Flush, and dates convert to
 * milliseconds and back.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.JackcessDatabase.JackcessTable;
import com.healthmarketscience.jackcess.Database;

import java.util.Arrays;
import java.util.Date;
import org.junit.Test;

public class JackcessDatabaseTest extends AccessFile {

    @Test
    public void closeTwiceLeavesItClosed() throws Exception {
        assertTrue(db.IsOpen());
        // After Open the test expects Jackcess's broken-NIO system property to be "true".
        assertEquals("true", System.getProperty(Database.BROKEN_NIO_PROPERTY));
        db.Close();
        db.Close();
        assertFalse(db.IsOpen());
    }

    @Test(expected = java.io.FileNotFoundException.class)
    public void openOfMissingFileThrows() throws Exception {
        // A fresh instance, with ".missing" appended, so the path does not exist in the temporary
        // folder.
        new JackcessDatabase().Open(file.getPath() + ".missing");
    }

    @Test
    public void describesTheDatabase() throws Exception {
        assertTrue(db.GetFileFormat().startsWith("V2000"));
        assertTrue(db.Details().contains("V2000"));
    }

    @Test
    public void listsAndFetchesTables() throws Exception {
        // User tables come back as Notes then People, with system tables such as MSysObjects
        // listed only by GetSystemTableNames.
        assertEquals(Arrays.asList("Notes", "People"), Arrays.asList(db.GetTableNames()));
        assertEquals("Notes", db.GetTable("Notes").getName());
        assertTrue(Arrays.asList(db.GetSystemTableNames()).contains("MSysObjects"));
        assertEquals("MSysObjects", db.GetSystemTable("MSysObjects").getName());
    }

    @Test
    public void addedAndFlushedRowsAreInTheFile() throws Exception {
        JackcessTable table = new JackcessTable();
        table.Initialize(db.GetTable("Notes"));
        table.AddRow(new Object[] {"one"});
        table.AddRows(Arrays.<Object[]>asList(new Object[] {"two"}, new Object[] {"three"}));
        assertEquals(3, table.GetRowCount());
        db.Flush();
        // The second handle is opened only after Flush and must count all three added rows.
        Database other = Database.open(file);
        assertEquals(3, other.getTable("Notes").getRowCount());
        other.close();
    }

    @Test
    public void convertsDatesAndTicks() {
        // Ticks are milliseconds since the epoch, so DAY maps to 86,400,000 both ways.
        assertEquals(DAY, db.DateToTicks(new Date(DAY)));
        assertEquals(new Date(DAY), db.DateFromTicks(DAY));
    }
}
