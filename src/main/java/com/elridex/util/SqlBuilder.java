package com.elridex.util;

/**
 * 简单SQL查询语句拼接
 * Builds a SELECT statement word by word, in the order the calls are made, e.g.
 * <pre>
 * new SqlBuilder().select().count().as("sum").from("DEVICE")
 *         .where().columnName("TYPE_INT").columnValue(2).and()
 *         .not().columnName("STATE").columnValue("0")
 *         .build();
 * // SELECT COUNT(*) AS sum FROM "DEVICE" WHERE "TYPE_INT" = 2 AND NOT "STATE" = '0'
 * </pre>
 * Column and table names are double-quoted, strings are single-quoted (quotes doubled), numbers
 * are written as they are. A second where() continues the condition with AND, so conditions can
 * be added one by one.
 */
public class SqlBuilder {
    private final StringBuilder mSql = new StringBuilder();
    // 是否在SELECT列名部分（多个列名以逗号分隔）
    private boolean mInSelect;
    // SELECT部分是否已有列
    private boolean mHasSelectColumn;
    // 是否已有WHERE
    private boolean mHasWhere;

    /**
     * Resetting mHasSelectColumn means the first column after SELECT gets a space, not a comma.
     */
    public SqlBuilder select() {
        mSql.append("SELECT");
        mInSelect = true;
        mHasSelectColumn = false;
        return this;
    }

    /**
     * Must come right after select() and before any column, since it is appended where it is
     * called.
     */
    public SqlBuilder distinct() {
        mSql.append(" DISTINCT");
        return this;
    }

    /**
     * 行数统计 COUNT(*)
     */
    public SqlBuilder count() {
        appendSelectColumn("COUNT(*)");
        return this;
    }

    /**
     * 别名
     */
    public SqlBuilder as(String alias) {
        // The alias attaches to whatever was appended last: the last column, or the table after
        // from().
        mSql.append(" AS ").append(alias);
        return this;
    }

    /**
     * Inside the select list, names are comma-separated columns. After from(), where() or
     * orderBy() a name is appended bare and starts a condition.
     */
    public SqlBuilder columnName(String columnName) {
        if (mInSelect) {
            appendSelectColumn(quote(columnName));
        } else {
            mSql.append(' ').append(quote(columnName));
        }
        return this;
    }

    public SqlBuilder from() {
        mSql.append(" FROM");
        mInSelect = false;
        return this;
    }

    public SqlBuilder from(String tableName) {
        return from().table(tableName);
    }

    public SqlBuilder table(String tableName) {
        mSql.append(' ').append(quote(tableName));
        return this;
    }

    /**
     * 条件开始；再次调用时以AND连接
     */
    public SqlBuilder where() {
        // Ending the select list here makes a following columnName a condition, not another
        // selected column.
        mInSelect = false;
        // For example,
        // where().columnName("A").columnValue(1).where().columnName("B").columnValue(2) gives
        // WHERE "A" = 1 AND "B" = 2.
        if (mHasWhere) {
            mSql.append(" AND");
        } else {
            mSql.append(" WHERE");
            mHasWhere = true;
        }
        return this;
    }

    public SqlBuilder and() {
        mSql.append(" AND");
        return this;
    }

    public SqlBuilder not() {
        mSql.append(" NOT");
        return this;
    }

    /**
     * 等于某值；null 写为 IS NULL
     */
    public SqlBuilder columnValue(Object value) {
        if (value == null) {
            mSql.append(" IS NULL");
        } else {
            mSql.append(" = ").append(literal(value));
        }
        return this;
    }

    public SqlBuilder isNotNull() {
        mSql.append(" IS NOT NULL");
        return this;
    }

    /**
     * 在某些值之中 IN (..)
     */
    public SqlBuilder in(Object[] values) {
        mSql.append(" IN (");
        // Null or empty values produce "IN ()".
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    mSql.append(',');
                }
                mSql.append(literal(values[i]));
            }
        }
        mSql.append(')');
        return this;
    }

    public SqlBuilder orderBy(String columnName) {
        mInSelect = false;
        mSql.append(" ORDER BY ").append(quote(columnName));
        return this;
    }

    public String build() {
        return mSql.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    private void appendSelectColumn(String column) {
        mSql.append(mHasSelectColumn ? ", " : " ").append(column);
        mHasSelectColumn = true;
    }

    private static String quote(String name) {
        // Double quotes make the name an identifier, so reserved words can be used as table or
        // column names.
        return '"' + name + '"';
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            // Booleans become 1 or 0 so they compare against integer columns.
            return (Boolean) value ? "1" : "0";
        }
        // Other values go through toString with single quotes doubled, for example it's becomes
        // 'it''s'.
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
