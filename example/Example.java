import anywheresoftware.b4a.objects.JackcessDatabase;
import anywheresoftware.b4a.objects.JackcessDatabase.JackcessTable;

import java.util.Arrays;

/**
 * Does the host app's part: opens an Access file (the path given, else the sample beside this
 * file) and prints its format and, for each table, its columns, rows and indexes.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        JackcessDatabase db = new JackcessDatabase();
        // Without an argument the path is relative to the working directory, so run it from the
        // folder that holds example.
        db.Open(args.length > 0 ? args[0] : "example/sample.mdb");
        System.out.println("File format: " + db.GetFileFormat());
        for (String name : db.GetTableNames()) {
            JackcessTable table = new JackcessTable();
            table.Initialize(db.GetTable(name));
            String[] columns = table.GetColumnNames();
            String[] types = table.GetColumnJavaTypes();
            System.out.println("Table " + name + ":");
            // types is indexed like columns, which assumes GetColumnJavaTypes gives one entry per
            // column in the same order.
            for (int i = 0; i < columns.length; i++) {
                System.out.println("  " + columns[i] + " (" + types[i] + ")");
            }
            System.out.println("Rows: " + table.GetRowCount());
            System.out.print(table.Display());
            System.out.println("Indexes: " + Arrays.toString(table.GetIndexNames()));
        }
        db.Close();
    }
}
