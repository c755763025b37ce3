package nic.hp.tourmandi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

public class DatabaseHelper extends SQLiteOpenHelper
{
   static final String databaseName = decode("dG91cm1hbmRpLmRi");/* database name */
   private static final String groupTable = decode("Z3JvdXBfbmFtZXM=");
   static final String idColumn = decode("X2lk");
   private static final String nameColumn = decode("Z3JvdXBfbmFtZQ==");
   private static final String dropGroupTableSql= "DROP TABLE IF EXISTS " + groupTable;
   
   static final String contactTable = decode("Y29udGFjdHM=");
   static final String keyColumn = decode("cGxhY2VfY29kZQ==");
   static final String fullNameColumn = decode("ZnVsbF9uYW1l");
   static final String phoneColumn = decode("cGhvbmU=");
   static final String personIdColumn = decode("cGVyc29uX2lk");
   static final String contactMobileColumn = decode("Y29udGFjdF90eXBl");
   static final String contactOfficePhoneColumn = decode("Y29udGFjdF9hZGRyZXNz");
   static final String contactResidencePhoneColumn = decode("Y29udGFjdF9jaXR5");
   static final String contactEmailColumn = decode("Y29udGFjdF9zdGF0ZQ==");
   static final String contactCategoryColumn = decode("Y29udGFjdF96aXA=");
   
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
      .append(contactMobileColumn)
      .append(" TEXT ,")
      .append(contactOfficePhoneColumn)
      .append(" TEXT ,")
      .append(contactResidencePhoneColumn)
      .append(" TEXT ,")
      .append(contactEmailColumn)
      .append(" TEXT ,")
      .append(contactCategoryColumn)
      .append(" TEXT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(personIdColumn)
      .append(") )")
      .toString();
   private static final String dropContactTableSql = "DROP TABLE IF EXISTS "
      + contactTable;
   
   static final String groupListTable = decode("Z3JvdXBfbGlzdA==");
   
   static final String groupListNameColumn = decode("Z3JvdXBfbGlzdF9uYW1l");
   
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
   
   static final String dosDontsTable = decode("c3BvdHM=");/* dos and don'ts table name */
   static final String spotIdColumn= decode("c3BvdF9pZA==");
   static final String dosDontsTextColumn= decode("c3BvdF9uYW1l");
   private static final String createSpotTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(dosDontsTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(spotIdColumn)
      .append(" TEXT ,")
      .append(personIdColumn)
      .append(" INT ,")
      .append(dosDontsTextColumn)
      .append(" TEXT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(spotIdColumn)
      .append(",")
      .append(personIdColumn)
      .append(") )")
      .toString();
   private static final String dropSpotTableSql = "DROP TABLE IF EXISTS "
      + dosDontsTable;
   
   static final String detailTable = decode("ZGV0YWlscw==");/* detail table name */
   static final String detailNameColumn= decode("ZGV0YWlsX25hbWU=");
   static final String detailTypeColumn= decode("ZGV0YWlsX3R5cGU=");
   static final String detailValueColumn= decode("ZGV0YWlsX3ZhbHVl");
   static final String detailDistanceColumn= decode("ZGV0YWlsX29yZGVy");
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
      .append(detailDistanceColumn)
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
   
   static final String placeTable = decode("cGxhY2Vz");/* place table name */
   static final String placeNameColumn= decode("cGxhY2VfbmFtZQ==");
   static final String placeTypeColumn= decode("cGxhY2VfdHlwZQ==");
   static final String parentCodeColumn= decode("cGxhY2VfbGF0");
   static final String latitudeColumn= decode("cGxhY2VfYWRkcmVzcw==");
   static final String longitudeColumn= decode("cGxhY2VfcGhvbmU=");
   static final String altitudeColumn= decode("cGxhY2Vfb3JkZXI=");
   static final String aboutColumn= decode("cGxhY2Vfd2Vi");
   static final String placeHoursColumn= decode("cGxhY2VfaG91cnM=");
   static final String placeLonColumn= decode("cGxhY2VfbG9u");
   static final String placeExtraColumn= decode("cGxhY2VfZXh0cmE=");
   static final String placeRatingColumn= decode("cGxhY2VfcmF0aW5n");
   static final String placeCountColumn= decode("cGxhY2VfY291bnQ=");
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
      .append(parentCodeColumn)
      .append(" INT ,")
      .append(latitudeColumn)
      .append(" TEXT ,")
      .append(longitudeColumn)
      .append(" TEXT ,")
      .append(altitudeColumn)
      .append(" INT ,")
      .append(aboutColumn)
      .append(" TEXT ,")
      .append(placeHoursColumn)
      .append(" TEXT ,")
      .append(placeLonColumn)
      .append(" INT ,")
      .append(placeExtraColumn)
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
   
   static final String stayTable = decode("cmVhY2g=");/* stay table name */
   static final String stayCategoryColumn= decode("cmVhY2hfaWQ=");
   static final String stayNameColumn= decode("cmVhY2hfdHlwZQ==");
   static final String reachTextColumn= decode("cmVhY2hfdGV4dA==");
   static final String stayBookingColumn= decode("cmVhY2hfZm9ybQ==");
   static final String stayAddressColumn= decode("cmVhY2hfaG93");
   static final String stayTelephoneColumn= decode("cmVhY2hfZGlzdA==");
   static final String stayMobileColumn= decode("cmVhY2hfb3JkZXI=");
   static final String stayFaxColumn= decode("cmVhY2hfbWFw");
   static final String stayEmailColumn= decode("cmVhY2hfbGluaw==");
   static final String stayUrlColumn= decode("cmVhY2hfbm90ZQ==");
   private static final String createReachTableSql = new StringBuilder()
      .append("CREATE TABLE ")
      .append(stayTable)
      .append(" (")
      .append(keyColumn)
      .append(" INT ,")
      .append(stayCategoryColumn)
      .append(" INT ,")
      .append(stayNameColumn)
      .append(" TEXT ,")
      .append(reachTextColumn)
      .append(" TEXT ,")
      .append(stayBookingColumn)
      .append(" TEXT ,")
      .append(stayAddressColumn)
      .append(" TEXT ,")
      .append(stayTelephoneColumn)
      .append(" TEXT ,")
      .append(stayMobileColumn)
      .append(" TEXT ,")
      .append(stayFaxColumn)
      .append(" TEXT ,")
      .append(stayEmailColumn)
      .append(" TEXT ,")
      .append(stayUrlColumn)
      .append(" TEXT ,")
      .append(latitudeColumn)
      .append(" TEXT ,")
      .append(longitudeColumn)
      .append(" TEXT ,")
      .append(altitudeColumn)
      .append(" INT , PRIMARY KEY ( ")
      .append(keyColumn)
      .append(",")
      .append(stayCategoryColumn)
      .append(",")
      .append(stayNameColumn)
      .append(") )")
      .toString();
   private static final String dropReachTableSql = "DROP TABLE IF EXISTS "
      + stayTable;
   
   public DatabaseHelper(final Context context) {
      super(context, databaseName, null, 2);
   }
   
   private String createNamedTable(final String tableName, String[] columns) {
      return String.format(
         decode("Q1JFQVRFIFRBQkxF")
         + " %s (%s INTEGER primary key autoincrement, %s text)",
         tableName, columns[0], columns[1]);
   }
   
   private static String decode(final String encoded) {
      byte[] data = Base64.decode(encoded, Base64.DEFAULT);
      return new String(data);
   }
   
   private String dropTableStatement(final String tableName) {
      return String.format(decode("RFJPUCBUQUJMRSBJRiBFWElTVFM=") + " %s", tableName);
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
      Cursor journalMode = database.rawQuery("PRAGMA journal_mode=DELETE", null);
      journalMode.moveToFirst();
      journalMode.close();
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
