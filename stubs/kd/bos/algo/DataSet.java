// Stands in for the platform: the rows of a query, iterated once and closed.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final List<Row> rows;

    public DataSet(List<? extends Row> rows) {
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public void close() {
        rows.clear();
    }
}
