package unnamed;

/**
 * Rows of codes, one per group; RecordTable.readFrom matches each record's code in the row of
 * its group. A null row, or a null array, matches nothing.
 */
public final class RowTable {
    Row[] rows;
}
