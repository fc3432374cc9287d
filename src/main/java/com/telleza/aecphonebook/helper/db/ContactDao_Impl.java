/*
 * Implements each ContactDao method on a RoomDatabase with hand-bound SQLite statements. Every
 * write follows one pattern: check the transaction state, begin a transaction, run the statement,
 * mark it successful, and end it in finally, so a thrown error rolls back. Every read binds its
 * arguments to a pooled RoomSQLiteQuery, finds each column index by name, and builds Contact
 * objects through the number constructor and the setters. It then closes the cursor and releases
 * the query in finally. The update and clear statements are compiled once per instance and shared
 * through acquire and release.
 */
package com.telleza.aecphonebook.helper.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao_Impl implements ContactDao {
    /**
     * Database every statement runs on; it also supplies the transaction calls.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;
    private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;
    /**
     * acquire hands out the shared compiled statement and release returns it for reuse, so each
     * use pairs the two in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateContact;
    private final SharedSQLiteStatement __preparedStmtOfDropContactTable;

    public ContactDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a contactID of 0 into NULL so SQLite assigns a new id. OR
                // ABORT makes an insert with an existing celBroj break the unique index and throw,
                // and the surrounding transaction then rolls back.
                return "INSERT OR ABORT INTO `Contact` (`contactID`,`ime`,`celBroj`,`dodelenNa`,`prefrlenVo`,`prefrlenDatum`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                // Indexes follow the column list: 1 contactID, 2 ime, 3 celBroj, 4 dodelenNa, 5
                // prefrlenVo, 6 prefrlenDatum, 7 status. Null strings go through bindNull because
                // Android's bindString rejects null.
                stmt.bindLong(1, value.getContactID());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCelBroj() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCelBroj());
                }
                if (value.getDodelenNa() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDodelenNa());
                }
                if (value.getPrefrlenVo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPrefrlenVo());
                }
                if (value.getPrefrlenDatum() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPrefrlenDatum());
                }
                // status is an int, so it has no null case and is bound as a number.
                stmt.bindLong(7, value.getStatus());
            }
        };
        this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                // Matches on the primary key only, so a Contact still holding contactID 0 deletes
                // nothing.
                return "DELETE FROM `Contact` WHERE `contactID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                stmt.bindLong(1, value.getContactID());
            }
        };
        this.__preparedStmtOfUpdateContact = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite numbers named parameters in order of first appearance. The indexes in
                // updateContact follow this text (dodelenNa 1, prefrlenVo 2, prefrlenDatum 3,
                // status 4, celBroj 5), not the method's argument order.
                final String _query = "UPDATE contact SET dodelenNa = (:dodelenNa), prefrlenVo = (:prefrlenVo), prefrlenDatum= (:prefrlenDatum), status= (:statusCode) WHERE celBroj = (:celBroj)";
                return _query;
            }
        };
        this.__preparedStmtOfDropContactTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Contact";
                return _query;
            }
        };
    }

    @Override
    public void insertContact(final Contact contact) {
        // Throws if a suspending transaction is open, before any work starts.
        __db.assertNotSuspendingTransaction();
        // Makes the insert all-or-nothing. If insert throws, setTransactionSuccessful is skipped
        // and endTransaction in finally rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfContact.insert(contact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Contact contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the contact's id and runs the DELETE; the deleted-row count is not
            // passed back.
            __deletionAdapterOfContact.handle(contact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateContact(final String celBroj, final String dodelenNa, final String prefrlenVo,
                              final String prefrlenDatum, final int statusCode) {
        __db.assertNotSuspendingTransaction();
        // The statement stays acquired from binding until after execution, so a concurrent caller
        // gets another statement and its binds cannot mix with these.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContact.acquire();
        int _argIndex = 1;
        if (dodelenNa == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, dodelenNa);
        }
        _argIndex = 2;
        if (prefrlenVo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, prefrlenVo);
        }
        _argIndex = 3;
        if (prefrlenDatum == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, prefrlenDatum);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, statusCode);
        _argIndex = 5;
        // A null number binds NULL. In SQL "= NULL" is never true, so the update then changes no
        // row.
        if (celBroj == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, celBroj);
        }
        // Only the execution runs inside the transaction. The statement is released after
        // endTransaction, on failure as well.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateContact.release(_stmt);
        }
    }

    @Override
    public void dropContactTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDropContactTable.acquire();
        __db.beginTransaction();
        try {
            // The clear statement has no arguments, so it runs as acquired.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDropContactTable.release(_stmt);
        }
    }

    @Override
    public List<Contact> getAll() {
        final String _sql = "SELECT * FROM contact";
        // Zero bind arguments. The query object comes from Room's pool and goes back through
        // release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Indexes are found by name, so the column order of SELECT * does not matter, and a
            // missing column throws instead of reading the wrong one.
            final int _cursorIndexOfContactID = CursorUtil.getColumnIndexOrThrow(_cursor, "contactID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ime");
            final int _cursorIndexOfCelBroj = CursorUtil.getColumnIndexOrThrow(_cursor, "celBroj");
            final int _cursorIndexOfDodelenNa = CursorUtil.getColumnIndexOrThrow(_cursor, "dodelenNa");
            final int _cursorIndexOfPrefrlenVo = CursorUtil.getColumnIndexOrThrow(_cursor, "prefrlenVo");
            final int _cursorIndexOfPrefrlenDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "prefrlenDatum");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Sized to the cursor's row count up front.
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Contact _item;
                final String _tmpCelBroj;
                _tmpCelBroj = _cursor.getString(_cursorIndexOfCelBroj);
                // Rows are rebuilt through the number constructor, then each remaining column goes
                // through its setter.
                _item = new Contact(_tmpCelBroj);
                final int _tmpContactID;
                _tmpContactID = _cursor.getInt(_cursorIndexOfContactID);
                _item.setContactID(_tmpContactID);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpDodelenNa;
                _tmpDodelenNa = _cursor.getString(_cursorIndexOfDodelenNa);
                _item.setDodelenNa(_tmpDodelenNa);
                final String _tmpPrefrlenVo;
                _tmpPrefrlenVo = _cursor.getString(_cursorIndexOfPrefrlenVo);
                _item.setPrefrlenVo(_tmpPrefrlenVo);
                final String _tmpPrefrlenDatum;
                _tmpPrefrlenDatum = _cursor.getString(_cursorIndexOfPrefrlenDatum);
                _item.setPrefrlenDatum(_tmpPrefrlenDatum);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Contact> loadAllByIds(final int[] contactsIds) {
        // The IN list gets one ? per id, so the SQL text changes with the array's length. For {4,
        // 9} it reads "... IN (?,?)" and the ids bind at 1 and 2.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM contact WHERE contactID IN (");
        // A null array throws here, before any query runs.
        final int _inputSize = contactsIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Only the ids are bound, so the count is their number alone.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids bind in array order. A repeated id only repeats a placeholder: IN tests membership,
        // so its row comes back once.
        for (int _item : contactsIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfContactID = CursorUtil.getColumnIndexOrThrow(_cursor, "contactID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ime");
            final int _cursorIndexOfCelBroj = CursorUtil.getColumnIndexOrThrow(_cursor, "celBroj");
            final int _cursorIndexOfDodelenNa = CursorUtil.getColumnIndexOrThrow(_cursor, "dodelenNa");
            final int _cursorIndexOfPrefrlenVo = CursorUtil.getColumnIndexOrThrow(_cursor, "prefrlenVo");
            final int _cursorIndexOfPrefrlenDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "prefrlenDatum");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Contact _item_1;
                final String _tmpCelBroj;
                _tmpCelBroj = _cursor.getString(_cursorIndexOfCelBroj);
                _item_1 = new Contact(_tmpCelBroj);
                final int _tmpContactID;
                _tmpContactID = _cursor.getInt(_cursorIndexOfContactID);
                _item_1.setContactID(_tmpContactID);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item_1.setName(_tmpName);
                final String _tmpDodelenNa;
                _tmpDodelenNa = _cursor.getString(_cursorIndexOfDodelenNa);
                _item_1.setDodelenNa(_tmpDodelenNa);
                final String _tmpPrefrlenVo;
                _tmpPrefrlenVo = _cursor.getString(_cursorIndexOfPrefrlenVo);
                _item_1.setPrefrlenVo(_tmpPrefrlenVo);
                final String _tmpPrefrlenDatum;
                _tmpPrefrlenDatum = _cursor.getString(_cursorIndexOfPrefrlenDatum);
                _item_1.setPrefrlenDatum(_tmpPrefrlenDatum);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.setStatus(_tmpStatus);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Contact findByNumber(final String celBroj) {
        // The :celBroj name stays in the text; SQLite numbers it 1, which is the index bound
        // below.
        final String _sql = "SELECT * FROM contact WHERE celBroj = :celBroj  LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null number binds NULL, which equals nothing in SQL, so the lookup then returns null.
        if (celBroj == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, celBroj);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfContactID = CursorUtil.getColumnIndexOrThrow(_cursor, "contactID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ime");
            final int _cursorIndexOfCelBroj = CursorUtil.getColumnIndexOrThrow(_cursor, "celBroj");
            final int _cursorIndexOfDodelenNa = CursorUtil.getColumnIndexOrThrow(_cursor, "dodelenNa");
            final int _cursorIndexOfPrefrlenVo = CursorUtil.getColumnIndexOrThrow(_cursor, "prefrlenVo");
            final int _cursorIndexOfPrefrlenDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "prefrlenDatum");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final Contact _result;
            // Only the first row is read; the unique index means there is at most one.
            if (_cursor.moveToFirst()) {
                final String _tmpCelBroj;
                _tmpCelBroj = _cursor.getString(_cursorIndexOfCelBroj);
                _result = new Contact(_tmpCelBroj);
                final int _tmpContactID;
                _tmpContactID = _cursor.getInt(_cursorIndexOfContactID);
                _result.setContactID(_tmpContactID);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpDodelenNa;
                _tmpDodelenNa = _cursor.getString(_cursorIndexOfDodelenNa);
                _result.setDodelenNa(_tmpDodelenNa);
                final String _tmpPrefrlenVo;
                _tmpPrefrlenVo = _cursor.getString(_cursorIndexOfPrefrlenVo);
                _result.setPrefrlenVo(_tmpPrefrlenVo);
                final String _tmpPrefrlenDatum;
                _tmpPrefrlenDatum = _cursor.getString(_cursorIndexOfPrefrlenDatum);
                _result.setPrefrlenDatum(_tmpPrefrlenDatum);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
            } else {
                // No match gives null, not an exception, so callers must check the result.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every path, including the null result and a thrown column lookup.
            _cursor.close();
            _statement.release();
        }
    }
}
