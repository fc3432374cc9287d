/*
 * Declares Room queries over the statistics table, whose rows carry a number, name, provider,
 * incoming and outgoing counts and a callDate. The monthly queries divide callDate by 1000 to turn
 * milliseconds into seconds, then take strftime('%m', ..., 'unixepoch'), a two-digit UTC month
 * such as '03'. Callers must therefore pass months in that form, and rows from the same month of
 * different years are treated together.
 */
package com.telleza.aecphonebook.helper.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.telleza.aecphonebook.model.ListItem;
import com.telleza.aecphonebook.model.Month;

import java.util.List;

@Dao
public interface StatisticsDao {

    @Query("SELECT * FROM statistics")
    List<Statistics> getAllStatistics();

    /**
     * Returns one row even when the number appears several times, and null when no row matches.
     */
    @Query("SELECT * FROM statistics WHERE number = :celBroj  LIMIT 1")
    Statistics findByNumber(String celBroj);

    @Insert
    void insertStatistic(Statistics statistic);

    @Delete
    void delete(Statistics statistic);

    @Query("SELECT * FROM statistics WHERE statisticsID IN (:statisticsId)")
    List<Statistics> loadAllByIds(int[] statisticsId);

    /**
     * Deletes every row; the table itself remains.
     */
    @Query("DELETE FROM Statistics")
    void dropStatisticsTable();

    /**
     * With no GROUP BY, the sums cover every matching row, and statisticsID and name come from one
     * of those rows.
     */
    @Query("SELECT statisticsID, number, name, SUM(incoming) AS incoming, SUM(outgoing) AS outgoing " +
            "FROM Statistics WHERE number = (:number) AND strftime('%m',callDate/ 1000, 'unixepoch') = (:month)")
    Statistics getNumberStatisticsByMonth(String number, String month);

    /**
     * One Month per month value, with incoming and outgoing summed over all rows in that month,
     * highest month number first.
     */
    @Query("SELECT DISTINCT strftime('%m',callDate / 1000, 'unixepoch') as month,\n" +
            "SUM(incoming) as incoming,SUM(outgoing) as outgoing\n" +
            "from Statistics\n" +
            "GROUP BY strftime('%m',callDate / 1000, 'unixepoch')" +
            "ORDER BY month DESC")
    List<Month> getMonthlyStats();


    @Query("SELECT DISTINCT strftime('%m',callDate / 1000, 'unixepoch') as month from Statistics\nORDER BY month DESC")
    String[] getMonthsFromCallLog();

    @Query("DELETE FROM Statistics WHERE strftime('%m',callDate / 1000, 'unixepoch') = :month")
    void deleteStatisticsByMonth(String month);

    @Query("SELECT DISTINCT number from Statistics")
    List<String> getAllNumbers();

    /**
     * Updates every row for the number, across all months.
     */
    @Query("UPDATE statistics SET provider = (:provider) WHERE number = (:celBroj)")
    void updateStatistics(String provider, String celBroj);

    /**
     * The WHERE clause filters on the month alias. Each result row is one provider and number
     * pair, ranked by combined count: 4 incoming plus 3 outgoing ranks as 7, ahead of a pair with
     * 5.
     */
    @Query("SELECT DISTINCT number, name, provider, SUM(incoming) as incoming, SUM(outgoing) AS outgoing, \n" +
            "strftime('%m',callDate / 1000, 'unixepoch') AS month \n" +
            "FROM Statistics\n" +
            "WHERE month = :month \n" +
            "GROUP by provider, number\n" +
            "ORDER by SUM(incoming + outgoing) DESC")
    List<ListItem> getStatsByMonth(String month);


    /**
     * One row per provider in the month, ranked by incoming plus outgoing summed over all of that
     * provider's rows.
     */
    @Query("SELECT DISTINCT provider, SUM(incoming) as incoming, SUM(outgoing) AS outgoing," +
            "            strftime('%m',callDate / 1000, 'unixepoch') AS month" +
            "            FROM Statistics" +
            "            WHERE month = :month" +
            "            GROUP by provider" +
            "            ORDER by SUM(incoming) + SUM(outgoing) DESC")
    List<ListItem> getProviderStatsByMonth(String month);

    /**
     * Returns only the names, ranked by the same total as getProviderStatsByMonth, but filtering
     * on the strftime expression directly.
     */
    @Query("SELECT DISTINCT provider FROM Statistics\n" +
            "            WHERE strftime('%m',callDate / 1000, 'unixepoch') = :month\n" +
            "            GROUP by provider\n" +
            "            ORDER by SUM(incoming) + SUM(outgoing) DESC")
    String[] getProviderNamesSorted(String month);


}
