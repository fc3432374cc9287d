/*
 * Implements RSSFeedDao against a RoomDatabase. Inserts and deletes run through prepared
 * statements inside a transaction. Queries bind their arguments, walk a Cursor and copy each row
 * into a new RSSFeed. Every method first asserts that it is not inside a suspending transaction.
 * Cursors and acquired statements are released in finally blocks, so they are returned even when a
 * step throws.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class RSSFeedDao_Impl implements RSSFeedDao {
  private final RoomDatabase __db;

  // Shared by insertAll and insertRSS. One prepared INSERT is reused for each row.
  private final EntityInsertionAdapter<RSSFeed> __insertionAdapterOfRSSFeed;

  // Backs delete(RSSFeed) and matches rows by rssFeedID only.
  private final EntityDeletionOrUpdateAdapter<RSSFeed> __deletionAdapterOfRSSFeed;

  // A reusable DELETE-by-id statement. deleteFeed must acquire it before use and release it
  // afterward.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFeed;

  public RSSFeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRSSFeed = new EntityInsertionAdapter<RSSFeed>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a new feed that still has the default id is
        // not stored with the key 0. OR ABORT makes a constraint violation, such as an existing
        // id, fail the statement and throw.
        return "INSERT OR ABORT INTO `RSSFeed` (`rssFeedID`,`title`,`link`,`pubDate`,`description`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSSFeed value) {
        // Bind positions 1 to 5 follow the column order in createQuery, so reordering one side
        // means changing the other.
        stmt.bindLong(1, value.getRssFeedID());
        // Null strings are bound explicitly with bindNull because bindString takes a non-null
        // value.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        if (value.getPubDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPubDate());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
      }
    };
    this.__deletionAdapterOfRSSFeed = new EntityDeletionOrUpdateAdapter<RSSFeed>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so a feed whose other fields differ from the stored row
        // is still deleted.
        return "DELETE FROM `RSSFeed` WHERE `rssFeedID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSSFeed value) {
        stmt.bindLong(1, value.getRssFeedID());
      }
    };
    this.__preparedStmtOfDeleteFeed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single :id placeholder is bound at index 1 in deleteFeed.
        final String _query = "DELETE FROM RSSFeed WHERE rssFeedID = :id";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RSSFeed> rssFeedArray) {
    this.__db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If, say, the third of three feeds fails, the first
    // two are rolled back as well, because setTransactionSuccessful is never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRSSFeed.insert(rssFeedArray);
      // Without this mark, endTransaction rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRSS(final RSSFeed rssFeed) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRSSFeed.insert(rssFeed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RSSFeed rssFeed) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this feed's id; an id with no stored row changes nothing.
      __deletionAdapterOfRSSFeed.handle(rssFeed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeed(final int id) {
    this.__db.assertNotSuspendingTransaction();
    // Acquiring gives this call exclusive use of the shared statement until it is released in the
    // finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting a missing id succeeds silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the next caller can acquire it even when the delete
      // threw.
      __preparedStmtOfDeleteFeed.release(_stmt);
    }
  }

  @Override
  public List<RSSFeed> getAll() {
    final String _sql = "SELECT * FROM rssfeed";
    // No bind arguments, hence the argument count of 0. The statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column index is looked up once before the loop. This throws if any of the five
      // columns is missing from the result.
      final int _cursorIndexOfRssFeedID = CursorUtil.getColumnIndexOrThrow(_cursor, "rssFeedID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // Presized to the row count, so the list does not grow while rows are added.
      final List<RSSFeed> _result = new ArrayList<RSSFeed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSSFeed _item;
        _item = new RSSFeed();
        // A NULL id reads as 0, and NULL text columns stay null through getString.
        _item.setRssFeedID(_cursor.getInt(_cursorIndexOfRssFeedID));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setLink(_cursor.getString(_cursorIndexOfLink));
        _item.setPubDate(_cursor.getString(_cursorIndexOfPubDate));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSSFeed> loadAllByIds(final int[] rssFeedIds) {
    // Builds one placeholder per id. For example, the three ids {4, 7, 9} give "IN (?,?,?)", with
    // 4, 7 and 9 bound at indexes 1, 2 and 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM rssfeed WHERE rssFeedID IN (");
    final int _inputSize = rssFeedIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind indexes start at 1 and advance once per id, in the same order as the array.
    for (int _item : rssFeedIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRssFeedID = CursorUtil.getColumnIndexOrThrow(_cursor, "rssFeedID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final List<RSSFeed> _result = new ArrayList<RSSFeed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSSFeed _item_1;
        _item_1 = new RSSFeed();
        _item_1.setRssFeedID(_cursor.getInt(_cursorIndexOfRssFeedID));
        _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item_1.setLink(_cursor.getString(_cursorIndexOfLink));
        _item_1.setPubDate(_cursor.getString(_cursorIndexOfPubDate));
        _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RSSFeed findById(final int rssFeedId) {
    final String _sql = "SELECT * FROM rssfeed WHERE rssFeedID = :rssFeedId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rssFeedId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRssFeedID = CursorUtil.getColumnIndexOrThrow(_cursor, "rssFeedID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final RSSFeed _result;
      // Only the first row is read. No row gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new RSSFeed();
        _result.setRssFeedID(_cursor.getInt(_cursorIndexOfRssFeedID));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setLink(_cursor.getString(_cursorIndexOfLink));
        _result.setPubDate(_cursor.getString(_cursorIndexOfPubDate));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
