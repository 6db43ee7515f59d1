/*
 * Before each test, builds a fresh Access 2000 file in a JUnit temporary folder and opens it
 * through the shared db field. The file holds People, with six typed columns, an autonumber
 * primary key and an index on Name, filled with Alice, Bob and Carol in that order. It also holds
 * an empty Notes table with one memo column. The builder's own handle is closed before db opens
 * the file, so db sees the finished data, and people is the People table as read through db.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.assertFalse;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.IndexBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Makes an Access file, People (three rows) and Notes (empty), and opens it in db. */
abstract class AccessFile {

    /**
     * Milliseconds in a day, 86,400,000, as a long so that age * DAY cannot overflow int; at age
     * 41 the product is 3,542,400,000, past the int limit.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Each test gets a new empty folder, so every test starts from the same three rows whatever
     * earlier tests changed.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final JackcessDatabase db = new JackcessDatabase();
    File file;
    Table people;

    @Before
    public void open() throws Exception {
        file = new File(folder.getRoot(), "test.mdb");
        Database made = Database.create(Database.FileFormat.V2000, file);
        Table table = new TableBuilder("People")
            .addColumn(new ColumnBuilder("ID", DataType.LONG).setAutoNumber(true))
            .addColumn(new ColumnBuilder("Name", DataType.TEXT))
            .addColumn(new ColumnBuilder("Age", DataType.INT))
            .addColumn(new ColumnBuilder("Born", DataType.SHORT_DATE_TIME))
            .addColumn(new ColumnBuilder("Balance", DataType.MONEY))
            .addColumn(new ColumnBuilder("Member", DataType.BOOLEAN))
            .addIndex(new IndexBuilder(IndexBuilder.PRIMARY_KEY_NAME).addColumns("ID").setPrimaryKey())
            .addIndex(new IndexBuilder("NameIndex").addColumns("Name"))
            .toTable(made);
        table.addRows(Arrays.asList(row("Alice", 34, true), row("Bob", 41, false), row("Carol", 28, true)));
        new TableBuilder("Notes").addColumn(new ColumnBuilder("Text", DataType.MEMO)).toTable(made);
        made.close();
        // Confirms db starts closed, so the Open below is what makes it usable.
        assertFalse(db.IsOpen());
        db.Open(file.getPath());
        people = db.GetTable("People");
    }

    static Object[] row(String name, int age, boolean member) {
        // Values follow the column order; Column.AUTO_NUMBER lets the file assign ID, and age is
        // cast to short for the INT column; Born is age days after the epoch, e.g. Bob at 41 is
        // 3,542,400,000 ms.
        return new Object[] {Column.AUTO_NUMBER, name, (short) age, new Date(age * DAY), new BigDecimal(age), member};
    }

    @After
    public void close() throws Exception {
        db.Close();
    }
}
