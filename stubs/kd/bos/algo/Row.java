// Stands in for the platform: one row of a data set.
package kd.bos.algo;

public interface Row {
    String getString(String field);
}
