package nic.hp.tourmandi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

public class DatabaseHelper extends SQLiteOpenHelper
{
   static final String databaseName = decode("");/* database name */
   private static final String groupTable = decode("");
   static final String idColumn = decode("");
   private static final String nameColumn = decode("");
   private static final String dropGroupTableSql= "DROP TABLE IF EXISTS " + groupTable;
   
   static final String contactTable = decode("");
   static final String keyColumn = decode("");
   static final String fullNameColumn = decode("");
   static final String phoneColumn = decode("");
   static final String personIdColumn = decode("");
   static final String typeColumn = decode("");
   static final String addressColumn = decode("");
   static final String cityColumn = decode("");
   static final String stateColumn = decode("");
   static final String zipColumn = decode("");
   
   private static final String createContactTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(contactTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(fullNameColumn)
      .append(" TEXT ,")
      .append(phoneColumn)
      .append(" TEXT ,")
      .append(personIdColumn)
      .append(" INT ,")
      .append(typeColumn)
      .append(" TEXT ,")
      .append(addressColumn)
      .append(" TEXT ,")
      .append(cityColumn)
      .append(" TEXT ,")
      .append(stateColumn)
      .append(" TEXT ,")
      .append(zipColumn)
      .append(" TEXT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(personIdColumn)
      .append(") )")
      .toString();
   private static final String dropContactTableSql = "DROP TABLE IF EXISTS "
      + contactTable;
   
   static final String groupListTable = decode("");
   
   static final String groupListNameColumn = decode("");
   
   private static final String createGroupListTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(groupListTable)
      .append(" (")
      .append(idColumn)
      .append(" INTEGER primary key autoincrement ,")
      .append(groupListNameColumn)
      .append(" TEXT  )")
      .toString();
   
   private static final String dropGroupListTableSql = "DROP TABLE IF EXISTS "
      + groupListTable;
   
   static final String spotTable = decode("");/* spot table name */
   static final String spotIdColumn= decode("");
   static final String spotNameColumn= decode("");
   private static final String createSpotTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(spotTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(spotIdColumn)
      .append(" TEXT ,")
      .append(personIdColumn)
      .append(" INT ,")
      .append(spotNameColumn)
      .append(" TEXT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(spotIdColumn)
      .append(",")
      .append(personIdColumn)
      .append(") )")
      .toString();
   private static final String dropSpotTableSql = "DROP TABLE IF EXISTS "
      + spotTable;
   
   static final String detailTable = decode("");/* detail table name */
   static final String detailNameColumn= decode("");
   static final String detailTypeColumn= decode("");
   static final String detailValueColumn= decode("");
   static final String detailOrderColumn= decode("");
   private static final String createDetailTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(detailTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(detailNameColumn)
      .append(" TEXT ,")
      .append(detailTypeColumn)
      .append(" TEXT ,")
      .append(detailValueColumn)
      .append(" TEXT ,")
      .append(detailOrderColumn)
      .append(" INT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(detailNameColumn)
      .append(",")
      .append(detailTypeColumn)
      .append(") )")
      .toString();
   private static final String dropDetailTableSql = "DROP TABLE IF EXISTS "
      + detailTable;
   
   static final String placeTable = decode("");/* place table name */
   static final String placeNameColumn= decode("");
   static final String placeTypeColumn= decode("");
   static final String placeLatColumn= decode("");
   static final String placeAddressColumn= decode("");
   static final String placePhoneColumn= decode("");
   static final String placeOrderColumn= decode("");
   static final String placeWebColumn= decode("");
   static final String placeHoursColumn= decode("");
   static final String placeLonColumn= decode("");
   static final String placeRateColumn= decode("");
   static final String placeRatingColumn= decode("");
   static final String placeCountColumn= decode("");
   private static final String createPlaceTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(placeTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(placeNameColumn)
      .append(" TEXT ,")
      .append(placeTypeColumn)
      .append(" INT ,")
      .append(placeLatColumn)
      .append(" INT ,")
      .append(placeAddressColumn)
      .append(" TEXT ,")
      .append(placePhoneColumn)
      .append(" TEXT ,")
      .append(placeOrderColumn)
      .append(" INT ,")
      .append(placeWebColumn)
      .append(" TEXT ,")
      .append(placeHoursColumn)
      .append(" TEXT ,")
      .append(placeLonColumn)
      .append(" INT ,")
      .append(placeRateColumn)
      .append(" INT ,")
      .append(placeRatingColumn)
      .append(" INT ,")
      .append(placeCountColumn)
      .append(" INT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(") )")
      .toString();
   private static final String dropPlaceTableSql = "DROP TABLE IF EXISTS "
      + placeTable;
   
   static final String reachTable = decode("");/* reach table name */
   static final String reachIdColumn= decode("");
   static final String reachTypeColumn= decode("");
   static final String reachTextColumn= decode("");
   static final String reachFormColumn= decode("");
   static final String reachHowColumn= decode("");
   static final String reachDistColumn= decode("");
   static final String reachOrderColumn= decode("");
   static final String reachMapColumn= decode("");
   static final String reachLinkColumn= decode("");
   static final String reachNoteColumn= decode("");
   private static final String createReachTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(reachTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(reachIdColumn)
      .append(" INT ,")
      .append(reachTypeColumn)
      .append(" TEXT ,")
      .append(reachTextColumn)
      .append(" TEXT ,")
      .append(reachFormColumn)
      .append(" TEXT ,")
      .append(reachHowColumn)
      .append(" TEXT ,")
      .append(reachDistColumn)
      .append(" TEXT ,")
      .append(reachOrderColumn)
      .append(" TEXT ,")
      .append(reachMapColumn)
      .append(" TEXT ,")
      .append(reachLinkColumn)
      .append(" TEXT ,")
      .append(reachNoteColumn)
      .append(" TEXT ,")
      .append(placeAddressColumn)
      .append(" TEXT ,")
      .append(placePhoneColumn)
      .append(" TEXT ,")
      .append(placeOrderColumn)
      .append(" INT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(reachIdColumn)
      .append(",")
      .append(reachTypeColumn)
      .append(") )")
      .toString();
   private static final String dropReachTableSql = "DROP TABLE IF EXISTS "
      + reachTable;
   
   public DatabaseHelper(final Context context) {
      super(context, databaseName, null, 2);
   }
   
   private String createNamedTable(final String tableName, String[] columns) {
      return String.format(
         decode("")
         + " %s (%s INTEGER primary key autoincrement, %s text)",
         tableName, columns[0], columns[1]);
   }
   
   private static String decode(final String encoded) {
      byte[] data = Base64.decode(encoded, 0);
      return new String(data);
   }
   
   private String dropTableStatement(final String tableName) {
      return String.format(decode("") + " %s", tableName);
   }
   
   @Override
   public void onCreate(final SQLiteDatabase database) {
      String tableName = groupTable;
      database.execSQL(dropTableStatement(tableName));
      database.execSQL(createNamedTable(tableName,
         new String[] { idColumn, nameColumn }));
      
      database.execSQL(dropContactTableSql);
      database.execSQL(createContactTableSql);
      
      database.execSQL(dropSpotTableSql);
      database.execSQL(createSpotTableSql);
      
      database.execSQL(dropDetailTableSql);
      database.execSQL(createDetailTableSql);
      
      database.execSQL(dropPlaceTableSql);
      database.execSQL(createPlaceTableSql);
      
      database.execSQL(dropReachTableSql);
      database.execSQL(createReachTableSql);
      
      database.execSQL(dropGroupListTableSql);
      database.execSQL(createGroupListTableSql);
   }
   
   @Override
   public void onDowngrade(final SQLiteDatabase database,
      final int oldVersion, final int newVersion) {
      onUpgrade(database, oldVersion, newVersion);
   }
   
   @Override
   public void onOpen(final SQLiteDatabase database) {
      database.rawQuery("PRAGMA journal_mode=DELETE", null);
      super.onOpen(database);
      database.disableWriteAheadLogging();
   }
   
   @Override
   public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
      final int newVersion) {
      database.execSQL(dropGroupTableSql);
      database.execSQL(dropContactTableSql);
      database.execSQL(dropSpotTableSql);
      database.execSQL(dropDetailTableSql);
      database.execSQL(dropPlaceTableSql);
      database.execSQL(dropReachTableSql);
      database.execSQL(dropGroupListTableSql);
      onCreate(database);
   }
}
