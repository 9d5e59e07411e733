/*
 * Provides the SQLite storage behind an exposure and photo-size calculator. It holds value lists
 * for apertures, ISO speeds, shutter times and flash power, a catalogue of camera sensors, and
 * saved settings rows for several calculation pages. The list loaders run a fixed query picked by
 * an integer code, copy the first column of each row into a List<String>, and close the database.
 * The cursor getters and both camera searches instead leave the database open and hand the open
 * Cursor to the caller, who must close it. The camera catalogue is shared with
 * assignCameraSequence, whose secuencia ranks decide the order the searches return.
 */
package app.exposure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every profile table is used as fixed rows: perfildpi and perfilstar use row 1, and perfiles and
 * perfilpotencia use rows 1 and 2. Updates return the number of rows changed, which is 0 if the
 * row is absent.
 *
 * Owns the SQLite schema. onCreate builds every table with its seed rows; onUpgrade recreates
 * camaras for versions below 24 and reloads the camera data on every upgrade.
 */
public class CameraDatabaseHelper extends SQLiteOpenHelper{
    /*
    * Esta clase permite administrar la base de datos creada
    * */
    public CameraDatabaseHelper(Context context) {
        //llamado al contructor de padre
        super(context,"spinnerExample",null, 30);
    }
   /**
    * Overwrites only the camera name and the two whole-number size columns of perfildpi row 1,
    * leaving dpi, units and print size unchanged. anchosen and altosen are INTEGER columns there,
    * seeded as 5472 and 3648, the resancho and resalto of Canon EOS 70D in CAMARAS.
    */
   public int updateCameraSensor(String nombrecamara, int anchosensor, int altosensor){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("anchosen",anchosensor);
        values.put("altosen",altosensor);
        return db.update("perfildpi",values,"_id=1",null);}
    /**
     * Writes every editable column of perfildpi row 1 at once, so a caller must pass the current
     * values of any field it does not mean to change. widthcm and heightcm land in anchofoto and
     * altofoto, seeded as 10 and 15.
     */
    public int updateCameraDpiProfile(String nombrecamara, int anchosensor, int altosensor, int dpi, int idunidad, int idcalculo, double widthcm, double heightcm){
        //Actualizar perfil de camara DPI
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("anchosen",anchosensor);
        values.put("altosen",altosensor);
        values.put("dpi",dpi);
        values.put("idunidad",idunidad);
        values.put("idcalculo",idcalculo);
        values.put("anchofoto",widthcm);
        values.put("altofoto",heightcm);
        return db.update("perfildpi",values,"_id=1",null);
    }
    /**
     * Changes only the camera name and pixel size of perfilstar row 1; objetivo and declination
     * keep their stored values, seeded as 20 and 45.
     */
    public int updateStarPixelSize(String nombrecamara, double psize){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);values.put("pixelsize",psize);
        return db.update("perfilstar",values,"_id=1",null);
    }
    /**
     * Full overwrite of the editable columns of perfilstar row 1; nombreperfil and the seeded row
     * 2 are left as they are.
     */
    public int updateStarProfile(String nombrecamara, double psize, int objetivo, double deg){
        //actualizar perfil de camara de puntos
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("pixelsize",psize);
        values.put("objetivo",objetivo);
        values.put("declination",deg);
        return db.update("perfilstar",values,"_id=1",null);
    }
    /**
     * Overwrites all five values of one perfilpotencia row, leaving nombreperfil as seeded; watts
     * is stored in the potencia column, which starts at 0 in both rows.
     */
    public int updatePowerProfile(int idPower, int valngf, int valiso, double distancia, double apertura, int watts){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("valng",valngf);
        values.put("valiso",valiso);
        values.put("valdistancia",distancia);
        values.put("valapertura",apertura);
        values.put("potencia",watts);
        int result;
        // idPower picks the row: 0 writes row 1, 1 writes row 2, and any other value, such as -1
        // or 5, falls back to row 1. getPowerProfileCursor uses the same mapping, so a read after
        // a save returns the row just written.
        switch(idPower) {
            case 0: result = db.update("perfilpotencia",values,"_id=1",null);
                return result;
            case 1: result = db.update("perfilpotencia",values,"_id=2",null);
                return result;
            default: result = db.update("perfilpotencia",values,"_id=1",null);
        }return result;
    }
    /**
     * Sensor sizes are doubles here because perfiles stores them as REAL, unlike the INTEGER
     * columns of perfildpi. Writes nine columns of row 1; only nombreperfil is untouched.
     * idapertura and valapertura are stored exactly as given, and nothing here checks that the
     * index still points at that value in the aperture list.
     */
    public int updateProfileFirst(String nombrecamara,double anchosensor, double altosensor, int objetivo,
                                  int idescalaf,int idapertura,double valapertura, int idistancia, double distancia){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("anchosen",anchosensor);
        values.put("altosen",altosensor);
        values.put("objetivo",objetivo);
        values.put("idescalaf",idescalaf);
        values.put("idapertura",idapertura);
        values.put("valapertura",valapertura);
        values.put("iddistancia",idistancia);
        values.put("valdistancia",distancia);
        return db.update("perfiles",values,"_id=1",null);
    }
    /**
     * Same columns as updateProfileFirst but aimed at row 2; the two rows are independent, so
     * saving one page's settings never changes the other's.
     */
    public int updateProfileSecond(String nombrecamara,double anchosensor, double altosensor, int objetivo,
                                  int idescalaf,int idapertura,double valapertura, int idistancia, double distancia){
        //Actualizar segundo perfil de usuario
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("anchosen",anchosensor);
        values.put("altosen",altosensor);
        values.put("objetivo",objetivo);
        values.put("idescalaf",idescalaf);
        values.put("idapertura",idapertura);
        values.put("valapertura",valapertura);
        values.put("iddistancia",idistancia);
        values.put("valdistancia",distancia);
        return db.update("perfiles",values,"_id=2",null);
    }
    /**
     * Returns each apertura of the chosen groups as text. Because apertura is a REAL column,
     * getString yields SQLite's text form of the stored real, so the seeded 2 comes back as "2.0"
     * and 1.0 as "1.0".
     */
    public List<String> loadApertures(int idLopa){
        //Función para los intervalos de apertura
        List<String> labels = new ArrayList<String>();
        String selectQuery="";
        // Code 0 gives only the F rows (1.0, 1.4, 2, 2.8 … 90), 1 adds the M rows, 2 adds the T
        // rows, and 9 returns every row. Any other code asks for B or F; the seed has no B rows,
        // so it returns the same 14 values as code 0.
        switch (idLopa){
            case 0: selectQuery="SELECT apertura FROM apert WHERE tipo='F'"; break;
            case 1: selectQuery="SELECT apertura FROM apert WHERE tipo='F' OR tipo='M'"; break;
            case 2: selectQuery="SELECT apertura FROM apert WHERE tipo='F' OR tipo='T'"; break;
            case 9: selectQuery="SELECT apertura FROM apert"; break;
            default: selectQuery="SELECT apertura FROM apert WHERE tipo='B' OR tipo='F'"; break;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so an empty table or filter yields an
        // empty list instead of an error. The do-while reads the first row before advancing, so no
        // row is skipped.
        if(cursor.moveToFirst()){
            do{labels.add(cursor.getString(0)); }while(cursor.moveToNext());
        }cursor.close(); db.close();
        return labels;
    }

    /**
     * Returns an open cursor over whole camaras rows, ordered by secuencia from 3 down to 0 and
     * then by name. A null or empty cs lists every camera. The caller owns the cursor and must
     * close it.
     */
    public Cursor searchCameras(CharSequence cs){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        if(cs==null || cs.length()==0){
            c = db.rawQuery("select * from camaras order by secuencia DESC,nombrecamara ASC",null);
        }else{
            // The text is wrapped in % and bound as an argument, so quotes in it are matched
            // literally, but any % or _ typed by the user still acts as a LIKE wildcard. SQLite's
            // default LIKE ignores case for ASCII letters: "canon eos 7" becomes "%canon eos 7%"
            // and matches both "Canon EOS 70D" and "Canon EOS 7D Mark II".
            String cadena ="%" + cs.toString() + "%";
            c = db.rawQuery("select * from camaras where nombrecamara like ? order by secuencia DESC,nombrecamara ASC",new String[]{cadena},null);
        }

        // The cursor is returned unclosed and unread, positioned before its first row.
        return c;
    }

    /**
     * Runs the same two queries as searchCameras, with the same rule for empty text and the same
     * ordering, so both return equal rows for the same input.
     */
    public Cursor filterCameras(CharSequence cs){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        if(cs==null || cs.length()==0){
            c = db.rawQuery("select * from camaras order by secuencia DESC,nombrecamara ASC",null);
        }else{
            String cadena ="%" + cs.toString() + "%";
            c = db.rawQuery("select * from camaras where nombrecamara like ? order by secuencia DESC,nombrecamara ASC",new String[]{cadena},null);
        }

        return c;
    }

    /**
     * Returns shutter times exactly as stored, because expo is a TEXT column; marks such as " and
     * ' survive, giving labels like 1/8000, 1.3" and 1 h.
     */
    public List<String> loadExposures(int idLopa){
        List<String> labels = new ArrayList<String>();
        String selectQuery="";
        // Code 0 selects the group tagged 1F, 1T and 1M, the fractions from 1/8000 to 1/1.3. Code
        // 1 selects the group tagged 2F, 2T and 2M, from 1" up to 1 h. Code 9 returns every row.
        switch (idLopa){
            case 0: selectQuery="SELECT expo FROM expos WHERE tipo='1F' OR tipo='1T' OR tipo='1M'"; break;
            case 1: selectQuery="SELECT expo FROM expos WHERE tipo='2F' OR tipo='2T' OR tipo='2M'"; break;
            case 9: selectQuery="SELECT expo FROM expos"; break;
            default: selectQuery="SELECT expo FROM expos WHERE tipo='B' OR tipo='F'"; break;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do{labels.add(cursor.getString(0));
            }while(cursor.moveToNext());}
        cursor.close(); db.close();
        return labels;
    }

    /**
     * Works like loadApertures with the same codes on the isos table. iso is REAL, so the seeded
     * 100 is returned as "100.0". The F rows run 6, 12, 25, 50 … 102400.
     */
    public List<String> loadIsos(int idLopa){
        List<String> labels = new ArrayList<String>();
        String selectQuery="";
        switch (idLopa){
            case 0: selectQuery="SELECT iso FROM isos WHERE tipo='F'"; break;
            case 1: selectQuery="SELECT iso FROM isos WHERE tipo='F' OR tipo='M'"; break;
            case 2: selectQuery="SELECT iso FROM isos WHERE tipo='F' OR tipo='T'"; break;
            case 9: selectQuery="SELECT iso FROM isos"; break;
            // The seeded isos rows carry only F, M and T, so this branch returns the same F rows
            // as code 0.
            default: selectQuery="SELECT iso FROM isos WHERE tipo='B' OR tipo='F'"; break;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            do {labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }cursor.close(); db.close();
        return labels;
    }

    /**
     * Returns an open cursor for perfildpi row 1, positioned before the row. The caller must call
     * moveToFirst before reading and close it afterwards. select * gives columns in CREATE TABLE
     * order: _id, nombreperfil, nombrecamara, anchosen and so on.
     */
    public Cursor getDpiProfileCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from perfildpi where _id= 1",null);
    }
    /**
     * Same contract as getDpiProfileCursor, for the settings row that updateProfileFirst and
     * actualizarPerfil1 write.
     */
    public Cursor getProfileFirstCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from perfiles where _id= 1",null);
    }
    /**
     * Same contract, for row 2, which updateProfileSecond and actualizarPerfil2 write.
     */
    public Cursor getProfileSecondCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from perfiles where _id= 2",null);
    }


    /**
     * Ranks a chosen camera in secuencia: 3 is the latest pick, 2 and 1 are older picks, and 0
     * means unranked. Both searches sort on this column, so ranked cameras come first. id is bound
     * as text, which SQLite converts to compare with the integer _id. The id must name an existing
     * row; otherwise moveToFirst finds nothing and getInt(0) throws. Returns the number of rows
     * updated.
     */
    public int assignCameraSequence(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT secuencia FROM camaras WHERE _id = ?",new String[]{id});
        int hold = 0;
        if(c !=null){c.moveToFirst();
            hold = c.getInt(0);
            c.close();
        }
        ContentValues values = new ContentValues();
        // Only secuencia is in values, so the chosen row keeps all its sensor data when it is
        // raised to 3.
        values.put("secuencia", 3);
        int result= 0;
        // A pick at 0 or 1 first shifts every ranked row down one, then sets the pick to 3. From
        // A=3, B=2, C=1, D=0, picking D gives A=2, B=1, C=0, D=3, so C drops out of the ranking.
        // Picking C instead also lowers C to 0 and then lifts it to 3, giving A=2, B=1, C=3.
        switch (hold){
            case 0 : db.execSQL("UPDATE camaras SET secuencia=secuencia - 1 WHERE secuencia > 0");
                result =db.update("camaras",values,"_id=?",new String[]{id});
                break;
            case 1 : db.execSQL("UPDATE camaras SET secuencia=secuencia - 1 WHERE secuencia > 0");
                result =db.update("camaras",values,"_id=?",new String[]{id});
                break;
            // A pick at 2 only trades places with the row at 3. From A=3, B=2, C=1, picking B
            // gives A=2, B=3, C=1; lower rows stay where they are.
            case 2 : db.execSQL("UPDATE camaras SET secuencia=secuencia - 1 WHERE secuencia = 3");
                result =db.update("camaras",values,"_id=?",new String[]{id});
                break;
            // A pick already at 3 is first already, so nothing is written and the method returns
            // 0.
            default: ;
        }
        return result;
    }

    /**
     * Same cursor contract as the other profile getters; only perfilstar row 1 is returned.
     */
    public Cursor getStarProfileCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from perfilstar where _id= 1",null);
    }

    /**
     * 0 reads row 1, 1 reads row 2, and any other code reads row 1, matching updatePowerProfile.
     */
    public Cursor getPowerProfileCursor(int idPower){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c;
        switch(idPower){
            case 0: c = db.rawQuery("select * from perfilpotencia where _id= 1",null);
                return c;
            case 1: c = db.rawQuery("select * from perfilpotencia where _id= 2",null);
                return c;
            default: c = db.rawQuery("select * from perfilpotencia where _id= 1",null);
        }
        return c;
    }


    /**
     * Reads every potencias row in one query. potencia is declared INTEGER, but the seed inserts
     * text such as '1/2', which SQLite cannot turn into an integer and so keeps as text.
     * getString(0) therefore returns "1/1" through "1/256" exactly as written.
     */
    public List<String> loadPowerList(int type){
        //Función para los intervalos de Potencia watts
        List<String> labels = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT potencia FROM potencias", null);
        if(cursor.moveToFirst()){
            do{labels.add(cursor.getString(0));
            }while(cursor.moveToNext()); }
        cursor.close(); db.close();
        return labels;
    }

    /**
     * Actualiza los valores de un perfil.
     *
     * @param camara        nombre de camara.
     * @param anchoselector valor en double del ancho del sensor que se va a agregar.
     * @param altoselector  valor en double del alto del sensor que se va a agregar.
     * @return número de valores afectados.
     */
    public int actualizarPerfil1(String camara, double anchoselector, double altoselector) {
        // Unlike updateProfileFirst, this touches only the name and sensor size of perfiles row 1,
        // so objetivo and the aperture and distance fields saved there keep their values.
        String criterio = "_id=1";
        SQLiteDatabase db = getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("nombrecamara", camara);
        valores.put("anchosen", anchoselector);
        valores.put("altosen", altoselector);
        return db.update("perfiles", valores, criterio, null);
    }
    /**
     * Actualiza los valores de un perfil.
     *
     * @param camara        nombre de camara.
     * @param anchoselector valor en double del ancho del sensor que se va a agregar.
     * @param altoselector  valor en double del alto del sensor que se va a agregar.
     * @return número de valores afectados.
     */
    public int actualizarPerfil2(String camara, double anchoselector, double altoselector) {
        // Row 2 version of actualizarPerfil1; the other settings in that row stay as they are.
        String criterio = "_id=2";
        SQLiteDatabase db = getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("nombrecamara", camara);
        valores.put("anchosen", anchoselector);
        valores.put("altosen", altoselector);
        return db.update("perfiles", valores, criterio, null);
    }

    /**
     * Runs when the database is new. SQLiteOpenHelper calls it inside a transaction, so if any
     * statement throws, none of the tables are kept. Each CREATE must come before its INSERT, and
     * camaras must exist before insertCameraData fills it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Crear la tabla labels
        String sentencia = "CREATE TABLE labels(id INTEGER PRIMARY KEY,name TEXT)";
        db.execSQL(sentencia);
        //Agrego un registro
        sentencia = "INSERT INTO labels values(\"1\",\"hola\")";
        // In SQLite a double-quoted token that names no column is read as a string, so "1" and
        // "hola" become the values. Under INTEGER PRIMARY KEY the "1" is stored as the integer 1.
        db.execSQL(sentencia);

        //Tabla apertura
        sentencia = "CREATE TABLE apert(id INTEGER PRIMARY KEY AUTOINCREMENT,apertura REAL,tipo TEXT)";
        // Each aperture is stored with a tipo letter that the loadApertures codes filter on. Null
        // ids let AUTOINCREMENT number the rows 1, 2, 3 … in insert order.
        db.execSQL(sentencia);
//Valores de apertura
        sentencia = "INSERT INTO apert values (null,1.0,'F'),"
                + "(null,1.1,'T'),"
                + "(null,1.2,'M'),"
                + "(null,1.2,'T'),"
                + "(null,1.4,'F'),"
                + "(null,1.6,'T'),"
                + "(null,1.7,'M'),"
                + "(null,1.8,'T'),"
                + "(null,2,'F'),"
                + "(null,2.2,'T'),"
                + "(null,2.4,'M'),"
                + "(null,2.5,'T'),"
                + "(null,2.8,'F'),"
                + "(null,3.2,'T'),"
                + "(null,3.2,'M'),"
                + "(null,3.5,'T'),"
                + "(null,4,'F'),"
                + "(null,4.5,'T'),"
                + "(null,4.8,'M'),"
                + "(null,5,'T'),"
                + "(null,5.6,'F'),"
                + "(null,6.3,'T'),"
                + "(null,6.7,'M'),"
                + "(null,7.1,'T'),"
                + "(null,8,'F'),"
                + "(null,9,'T'),"
                + "(null,9.5,'M'),"
                + "(null,10,'T'),"
                + "(null,11,'F'),"
                + "(null,13,'T'),"
                + "(null,13,'M'),"
                + "(null,14,'T'),"
                + "(null,16,'F'),"
                + "(null,18,'T'),"
                + "(null,19,'M'),"
                + "(null,20,'T'),"
                + "(null,22,'F'),"
                + "(null,25,'T'),"
                + "(null,27,'M'),"
                + "(null,29,'T'),"
                + "(null,32,'F'),"
                + "(null,36,'T'),"
                + "(null,38,'M'),"
                + "(null,40,'T'),"
                + "(null,45,'F'),"
                + "(null,51,'T'),"
                + "(null,54,'M'),"
                + "(null,57,'T'),"
                + "(null,64,'F'),"
                + "(null,72,'T'),"
                + "(null,76,'M'),"
                + "(null,80,'T'),"
                + "(null,90,'F')";
        // One multi-row VALUES statement inserts the whole list. The F rows 1.0, 1.4, 2, 2.8 … 90
        // have M and T rows between them.
        db.execSQL(sentencia);


        //Tabla ISO
        sentencia = "CREATE TABLE isos(id INTEGER PRIMARY KEY AUTOINCREMENT,iso REAL,tipo TEXT)";
        // Same layout as apert: a REAL value plus a tipo letter for loadIsos to filter on.
        db.execSQL(sentencia);

        sentencia = "INSERT INTO isos values (null,6,'F'),"
                + "(null,8,'T'),"
                + "(null,9,'M'),"
                + "(null,10,'T'),"
                + "(null,12,'F'),"
                + "(null,16,'T'),"
                + "(null,18,'M'),"
                + "(null,20,'T'),"
                + "(null,25,'F'),"
                + "(null,32,'T'),"
                + "(null,35,'M'),"
                + "(null,40,'T'),"
                + "(null,50,'F'),"
                + "(null,64,'T'),"
                + "(null,70,'M'),"
                + "(null,80,'T'),"
                + "(null,100,'F'),"
                + "(null,125,'T'),"
                + "(null,140,'M'),"
                + "(null,160,'T'),"
                + "(null,200,'F'),"
                + "(null,250,'T'),"
                + "(null,280,'M'),"
                + "(null,320,'T'),"
                + "(null,400,'F'),"
                + "(null,500,'T'),"
                + "(null,560,'M'),"
                + "(null,640,'T'),"
                + "(null,800,'F'),"
                + "(null,1000,'T'),"
                + "(null,1100,'M'),"
                + "(null,1250,'T'),"
                + "(null,1600,'F'),"
                + "(null,2000,'T'),"
                + "(null,2200,'M'),"
                + "(null,2500,'T'),"
                + "(null,3200,'F'),"
                + "(null,4000,'T'),"
                + "(null,4500,'M'),"
                + "(null,5000,'T'),"
                + "(null,6400,'F'),"
                + "(null,8000,'T'),"
                + "(null,8800,'M'),"
                + "(null,10000,'T'),"
                + "(null,12800,'F'),"
                + "(null,16000,'T'),"
                + "(null,17600,'M'),"
                + "(null,20000,'T'),"
                + "(null,25600,'F'),"
                + "(null,32000,'T'),"
                + "(null,36000,'M'),"
                + "(null,40000,'T'),"
                + "(null,51200,'F'),"
                + "(null,64000,'T'),"
                + "(null,72000,'M'),"
                + "(null,80000,'T'),"
                + "(null,102400,'F')";
        db.execSQL(sentencia);

        //Tabla expos
        sentencia = "CREATE TABLE expos(id INTEGER PRIMARY KEY AUTOINCREMENT,expo TEXT,tipo TEXT)";
        // expo is TEXT, unlike apert and isos, so fractions and unit marks are kept as written
        // instead of being converted to numbers.
        db.execSQL(sentencia);

//Valores de exposicion
        sentencia = "INSERT INTO expos values (null,'1/8000','1F'),"
                + "(null,'1/6400','1T'),"
                + "(null,'1/6000','1M'),"
                + "(null,'1/5000','1T'),"
                + "(null,'1/4000','1F'),"
                + "(null,'1/3200','1T'),"
                + "(null,'1/3000','1M'),"
                + "(null,'1/2500','1T'),"
                + "(null,'1/2000','1F'),"
                + "(null,'1/1600','1T'),"
                + "(null,'1/1500','1M'),"
                + "(null,'1/1250','1T'),"
                + "(null,'1/1000','1F'),"
                + "(null,'1/800','1T'),"
                + "(null,'1/750','1M'),"
                + "(null,'1/640','1T'),"
                + "(null,'1/500','1F'),"
                + "(null,'1/400','1T'),"
                + "(null,'1/350','1M'),"
                + "(null,'1/320','1T'),"
                + "(null,'1/250','1F'),"
                + "(null,'1/200','1T'),"
                + "(null,'1/180','1M'),"
                + "(null,'1/160','1T'),"
                + "(null,'1/125','1F'),"
                + "(null,'1/100','1T'),"
                + "(null,'1/90','1M'),"
                + "(null,'1/80','1T'),"
                + "(null,'1/60','1F'),"
                + "(null,'1/50','1T'),"
                + "(null,'1/45','1M'),"
                + "(null,'1/40','1T'),"
                + "(null,'1/30','1F'),"
                + "(null,'1/25','1T'),"
                + "(null,'1/20','1M'),"
                + "(null,'1/20','1T'),"
                + "(null,'1/15','1F'),"
                + "(null,'1/13','1T'),"
                + "(null,'1/10','1M'),"
                + "(null,'1/10','1T'),"
                + "(null,'1/8','1F'),"
                + "(null,'1/6','1T'),"
                + "(null,'1/6','1M'),"
                + "(null,'1/5','1T'),"
                + "(null,'1/4','1F'),"
                + "(null,'1/3','1T'),"
                + "(null,'1/3','1M'),"
                + "(null,'1/2.5','1T'),"
                + "(null,'1/2','1F'),"
                + "(null,'1/1.6','1T'),"
                + "(null,'1/1.5','1M'),"
                + "(null,'1/1.3','1T'),"
                + "(null,'1\"','2F'),"
                + "(null,'1.3\"','2T'),"
                + "(null,'1.5\"','2M'),"
                + "(null,'1.6\"','2T'),"
                + "(null,'2\"','2F'),"
                + "(null,'2.5\"','2T'),"
                + "(null,'2.8\"','2M'),"
                + "(null,'3\"','2T'),"
                + "(null,'4\"','2F'),"
                + "(null,'5\"','2T'),"
                + "(null,'5.7\"','2M'),"
                + "(null,'6\"','2T'),"
                + "(null,'8\"','2F'),"
                + "(null,'10\"','2T'),"
                + "(null,'11.3\"','2M'),"
                + "(null,'13\"','2T'),"
                + "(null,'16\"','2F'),"
                + "(null,'20\"','2T'),"
                + "(null,'22.6\"','2M'),"
                + "(null,'25\"','2T'),"
                + "(null,'30\"','2F'),"
                + "(null,'40\"','2T'),"
                + "(null,'45\"','2M'),"
                + "(null,'50\"','2T'),"
                + "(null,'1''','2F'),"
                + "(null,'1.3''','2T'),"
                + "(null,'1.5''','2M'),"
                + "(null,'1.6''','2T'),"
                + "(null,'2''','2F'),"
                + "(null,'2.5''','2T'),"
                + "(null,'2.8''','2M'),"
                + "(null,'3''','2T'),"
                + "(null,'4''','2F'),"
                + "(null,'5''','2T'),"
                + "(null,'5.7''','2M'),"
                + "(null,'6''','2T'),"
                + "(null,'8''','2F'),"
                + "(null,'10''','2T'),"
                + "(null,'11.3''','2M'),"
                + "(null,'13''','2T'),"
                + "(null,'16''','2F'),"
                + "(null,'20''','2T'),"
                + "(null,'22.6''','2M'),"
                + "(null,'25''','2T'),"
                + "(null,'30''','2F'),"
                + "(null,'40''','2T'),"
                + "(null,'45''','2M'),"
                + "(null,'50''','2T'),"
                + "(null,'1 h.','2F')";
        // In these literals the Java escape \" puts a plain double quote into the SQL, so 1.3\"
        // stores 1.3". The SQL escape '' stands for one single quote, so '1.3''' stores 1.3'.
        db.execSQL(sentencia);


//La tabla camaras:

        sentencia = "CREATE TABLE camaras(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombrecamara TEXT NOT NULL UNIQUE,anchosensor REAL,altosensor REAL,tamanopixel REAL,resancho INTEGER,resalto INTEGER,secuencia INTEGER)";
        // UNIQUE on nombrecamara is what lets INSERT OR IGNORE in insertCameraData skip names
        // already present. secuencia holds the rank that assignCameraSequence maintains.
        db.execSQL(sentencia);

        // Every catalogue row starts with secuencia 0, so at first no camera is ranked and the
        // searches list cameras purely by name.
        insertCameraData(db);
//Tabla perfil fotos:
        sentencia = "CREATE TABLE perfiles(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombreperfil TEXT,nombrecamara TEXT,anchosen REAL,altosen REAL,objetivo INTEGER,idescalaf INTEGER,idapertura INTEGER,valapertura REAL,iddistancia INTEGER,valdistancia REAL)";
        // Two settings rows per table; the seed below pins their ids, which the update and read
        // methods address directly.
        db.execSQL(sentencia);

        // The order of these two rows fixes their ids at 1 and 2, which actualizarPerfil1 and
        // actualizarPerfil2 address directly. Inserting another row ahead of them would change
        // which profile those methods update. idapertura indexes the aperture list of the page that
        // reads the row: full stops for row 1 (A3), every aperture for row 2 (A10); 2.8 is 3 and 12.
        sentencia = "INSERT INTO perfiles values (null,'Predefinido','Canon EOS 70D',22.5,15,100,0,3,2.8,0,10),"
                + "(null,'Predefinido2','Canon EOS 70D',22.5,15,100,0,12,2.8,0,10)";
        db.execSQL(sentencia);


        // Pairs a camera name with a pixel size in the same unit as tamanopixel in CAMARAS; Canon
        // 70D is 4.1 in both. Its names are separate text from camaras, so a camera listed in both
        // tables has two unrelated rows.
        sentencia = "CREATE TABLE pixels(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombrecamara TEXT,tamanopixel REAL)";
        db.execSQL(sentencia);

        sentencia = "INSERT INTO pixels values (null,'Standard',5.7), "
                + "(null,'Canon 1000D (Digital Rebel XS)',5.7),"
                + "(null,'Canon 100D (Rebel SL1)',4.3),"
                + "(null,'Canon 10D',7.4),"
                + "(null,'Canon 1100D (Digital Rebel T3)',5.2),"
                + "(null,'Canon 1D',10.8),"
                + "(null,'Canon 1D C',6.9),"
                + "(null,'Canon 1D Mark II',8.1),"
                + "(null,'Canon 1D Mark III',7.4),"
                + "(null,'Canon 1D Mark Iin',8.2),"
                + "(null,'Canon 1D Mark IV',5.6),"
                + "(null,'Canon 1Ds',8.8),"
                + "(null,'Canon 1Ds Mark II',7.2),"
                + "(null,'Canon 1Ds Mark III',6.4),"
                + "(null,'Canon 20D',6.4),"
                + "(null,'Canon 20Da',6.4),"
                + "(null,'Canon 300D (Digital Rebel)',7.4),"
                + "(null,'Canon 30D',6.4),"
                + "(null,'Canon 350D (Digital Rebel XT)',6.4),"
                + "(null,'Canon 400D (Digital Rebel XTi)',5.7),"
                + "(null,'Canon 40D',5.7),"
                + "(null,'Canon 450D (Digital Rebel XSi)',5.2),"
                + "(null,'Canon 500D (Digital Rebel T1i)',4.7),"
                + "(null,'Canon 50D',4.7),"
                + "(null,'Canon 550D (Digital Rebel T2i)',4.3),"
                + "(null,'Canon 5D',8.1),"
                + "(null,'Canon 5D Mark II',6.4),"
                + "(null,'Canon 5D Mark III',6.25),"
                + "(null,'Canon 5DS',4.14),"
                + "(null,'Canon 5DSR',4.14),"
                + "(null,'Canon 600D (Digital Rebel T3i)',4.3),"
                + "(null,'Canon 60D',4.3),"
                + "(null,'Canon 60Da',4.3),"
                + "(null,'Canon 650D (Digital Rebel T4i)',4.3),"
                + "(null,'Canon 6D',6.5),"
                + "(null,'Canon 700D (Digital Rebel T5i)',4.3),"
                + "(null,'Canon 70D',4.1),"
                + "(null,'Canon 7D',4.3),"
                + "(null,'Canon 7D Mark II',4.1),"
                + "(null,'Canon 80D',3.7),"
                + "(null,'Canon D30',10.2),"
                + "(null,'Canon D60',7.4),"
                + "(null,'Canon EOS-1D X',6.9),"
                + "(null,'Canon T5 (1200D)',4.3),"
                + "(null,'Canon T6 (1300D)',4.3),"
                + "(null,'Canon T6i (750D)',3.72),"
                + "(null,'Canon T6s (760D)',3.72),"
                + "(null,'Nikon D1',11.8),"
                + "(null,'Nikon D100',7.8),"
                + "(null,'Nikon D1H',11.9),"
                + "(null,'Nikon D1X',7.8),"
                + "(null,'Nikon D200',6.1),"
                + "(null,'Nikon D2H',9.4),"
                + "(null,'Nikon D2Hs',9.4),"
                + "(null,'Nikon D2X',5.5),"
                + "(null,'Nikon D2Xs',5.5),"
                + "(null,'Nikon D3',8.4),"
                + "(null,'Nikon D300',5.5),"
                + "(null,'Nikon D3000',6.09),"
                + "(null,'Nikon D300s',5.5),"
                + "(null,'Nikon D3100',5.0),"
                + "(null,'Nikon D3200',3.8),"
                + "(null,'Nikon D3300',3.9),"
                + "(null,'Nikon D3S',8.4),"
                + "(null,'Nikon D3X',5.9),"
                + "(null,'Nikon D4',7.3),"
                + "(null,'Nikon D40',7.8),"
                + "(null,'Nikon D40x',6.1),"
                + "(null,'Nikon D4s',7.3),"
                + "(null,'Nikon D5',6.4),"
                + "(null,'Nikon D50',7.8),"
                + "(null,'Nikon D500',4.2),"
                + "(null,'Nikon D5000',5.5),"
                + "(null,'Nikon D5100',4.8),"
                + "(null,'Nikon D5200',3.9),"
                + "(null,'Nikon D5300',3.9),"
                + "(null,'Nikon D5500',3.9),"
                + "(null,'Nikon D60',6.1),"
                + "(null,'Nikon D600',5.9),"
                + "(null,'Nikon D610',5.9),"
                + "(null,'Nikon D70',7.8),"
                + "(null,'Nikon D700',8.5),"
                + "(null,'Nikon D7000',4.8),"
                + "(null,'Nikon D70s',7.8),"
                + "(null,'Nikon D7100',3.9),"
                + "(null,'Nikon D7200',3.9),"
                + "(null,'Nikon D750',5.9),"
                + "(null,'Nikon D80',6.1),"
                + "(null,'Nikon D800\u00a0',4.9),"
                + "(null,'Nikon D800E',4.9),"
                + "(null,'Nikon D810',4.8),"
                + "(null,'Nikon D810A',4.8),"
                + "(null,'Nikon D90',5.5),"
                + "(null,'Nikon Df',7.3),"
                + "(null,'Pentax ist DL2',7.77),"
                + "(null,'Pentax ist DS',7.77),"
                + "(null,'Pentax ist DS2',7.77),"
                + "(null,'Pentax 645D',6.03),"
                + "(null,'Pentax 645Z',5.32),"
                + "(null,'Pentax K-01',4.78),"
                + "(null,'Pentax K100D',7.77),"
                + "(null,'Pentax K100D Super',7.77),"
                + "(null,'Pentax K10D',6.07),"
                + "(null,'Pentax K110D',7.76),"
                + "(null,'Pentax K200D',6.01),"
                + "(null,'Pentax K20D',5),"
                + "(null,'Pentax K-3',3.88),"
                + "(null,'Pentax K-30',4.78),"
                + "(null,'Pentax K-5',4.77),"
                + "(null,'Pentax K-5 II',4.78),"
                + "(null,'Pentax K-50',4.78),"
                + "(null,'Pentax K-500',4.78),"
                + "(null,'Pentax K-7',5),"
                + "(null,'Pentax K-m',6.01),"
                + "(null,'Pentax K-r',5.49),"
                + "(null,'Pentax K-S1',4.26),"
                + "(null,'Pentax K-x',5.49),"
                + "(null,'Pentax Optio LS465',4.82)";

        db.execSQL(sentencia);


        // Settings for the pixel-size calculation: camera name, pixel size, objetivo and
        // declination.
        sentencia = "CREATE TABLE perfilstar(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombreperfil TEXT,nombrecamara TEXT,pixelsize REAL,objetivo INTEGER,declination REAL)";
        db.execSQL(sentencia);

        // Row 1 starts with pixel size 4.1, the tamanopixel of Canon EOS 70D in CAMARAS, and
        // objetivo 20 with declination 45. Row 2 differs only in its names.
        sentencia = "INSERT INTO perfilstar values (null,'Predefinido','Canon EOS 70D',4.1,20,45),"
                + "(null,'Predefinido2','Canon EOS 70D b',4.1,20,45)";
        db.execSQL(sentencia);

//Tabla para los calculos de dpi
        sentencia = "CREATE TABLE perfildpi(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombreperfil TEXT,nombrecamara TEXT,anchosen INTEGER,altosen INTEGER,dpi INTEGER,idunidad INTEGER,idcalculo INTEGER,anchofoto REAL,altofoto REAL)";
        // Here anchosen and altosen are INTEGER, unlike the REAL sensor columns of perfiles, and
        // hold whole values such as 5472.
        db.execSQL(sentencia);
        sentencia = "INSERT INTO perfildpi values (null,'Predefinido','Canon EOS 70D',5472,3648,300,0,0,10,15),"
                + "(null,'Predefinido2','Canon EOS 70D',5472,3648,300,0,0,10,15)";
        // Both perfildpi rows start identical: 300 dpi, idunidad and idcalculo 0, and a 10 by 15
        // print size.
        db.execSQL(sentencia);

//Tabla de potencias
        sentencia = "CREATE TABLE potencias(_id INTEGER PRIMARY KEY AUTOINCREMENT,potencia INTEGER)";
        // Holds the flash power steps that loadPowerList returns.
        db.execSQL(sentencia);

        sentencia = "INSERT INTO potencias values (null,'1/1'),"
                + "(null,'1/2'),"
                + "(null,'1/4'),"
                + "(null,'1/8'),"
                + "(null,'1/16'),"
                + "(null,'1/32'),"
                + "(null,'1/64'),"
                + "(null,'1/128'),"
                + "(null,'1/256')";
        db.execSQL(sentencia);

        //Tabla perfilpotencia
        sentencia = "CREATE TABLE perfilpotencia(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombreperfil TEXT,valng INTEGER,valiso INTEGER,valdistancia REAL,valapertura REAL,potencia INTEGER)";
        // One row for each idPower code: 0 maps to _id 1, and 1 maps to _id 2.
        db.execSQL(sentencia);

        // Both rows start identical: valng 30, valiso 100, valdistancia 30.0, valapertura 1.0 and
        // potencia 0.
        sentencia = "INSERT INTO perfilpotencia values (null,'Predefinido',30,100,30.0,1.0,0),"
                + "(null,'Predefinido2',30,100,30.0,1.0,0)";
        db.execSQL(sentencia);
    }


    /**
     * Para versiones anteriores a la 24 vuelve a crear la tabla camaras; en todos los casos
     * se cargan de nuevo los datos de las camaras.
     *
     * @param db         objeto de SQLiteDatabase para poder realizar operaciones de consultas y/o actualización en el gestor de base de datos
     * @param oldVersion numero de la versión anterior
     * @param newVersion numero de la nueva versión
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades from version 24 or later skip this block, so camaras keeps its rows and
        // secuencia ranks. insertCameraData then only adds catalogue names that are missing.
        if (oldVersion < 24) {
//Actualizar de acuerdo al upgrade
            if (oldVersion < 17 && oldVersion >= 24) {
//Borra todas las tablas, incluyendo las camaras, y las vuelve a crear
                db.execSQL("DROP TABLE IF EXISTS labels");
                db.execSQL("DROP TABLE IF EXISTS apert");
                db.execSQL("DROP TABLE IF EXISTS isos");
                db.execSQL("DROP TABLE IF EXISTS expos");
                db.execSQL("DROP TABLE IF EXISTS perfiles");

                db.execSQL("DROP TABLE IF EXISTS pixels");
                db.execSQL("DROP TABLE IF EXISTS perfilstar");
                db.execSQL("DROP TABLE IF EXISTS potencias");
                db.execSQL("DROP TABLE IF EXISTS perfilpotencia");
                db.execSQL("DROP TABLE IF EXISTS perfildpi");
                db.execSQL("DROP TABLE IF EXISTS camaras");
                onCreate(db);
                return;
            } else {
                // camaras is dropped and rebuilt with the same columns as in onCreate. Every
                // ranked pick is lost, since insertCameraData brings every row back with secuencia
                // 0. Only camaras is touched here, so the settings rows and value lists survive
                // the upgrade.
                db.execSQL("DROP TABLE IF EXISTS camaras");
                String sentencia = "CREATE TABLE camaras(_id INTEGER PRIMARY KEY AUTOINCREMENT,nombrecamara TEXT NOT NULL UNIQUE,anchosensor REAL,altosensor REAL,tamanopixel REAL,resancho INTEGER,resalto INTEGER,secuencia INTEGER)";
                db.execSQL(sentencia);
            }
        }

        // Runs inside the same transaction SQLiteOpenHelper opens for the upgrade, so a failure
        // here also rolls back the drop and rebuild above.
        insertCameraData(db);
    }

    /**
     * Published sensor data: name, sensor width and height in mm, pixel size in µm, and image
     * width and height in px. The pixel size is width mm * 1000 / width px rounded to one decimal,
     * as in the seed rows (Canon EOS 70D: 22.5 * 1000 / 5472 = 4.11, stored as 4.1).
     */
    private static final Object[][] CAMARAS = {
            {"Canon EOS 70D", 22.5, 15.0, 4.1, 5472, 3648},
            {"Canon EOS 80D", 22.3, 14.9, 3.7, 6000, 4000},
            {"Canon EOS 90D", 22.3, 14.8, 3.2, 6960, 4640},
            {"Canon EOS 7D Mark II", 22.4, 15.0, 4.1, 5472, 3648},
            {"Canon EOS 250D", 22.3, 14.9, 3.7, 6000, 4000},
            {"Canon EOS 6D", 35.8, 23.9, 6.5, 5472, 3648},
            {"Canon EOS 5D Mark III", 36.0, 24.0, 6.3, 5760, 3840},
            {"Canon EOS 5D Mark IV", 36.0, 24.0, 5.4, 6720, 4480},
            {"Canon EOS R", 36.0, 24.0, 5.4, 6720, 4480},
            {"Canon EOS RP", 35.9, 24.0, 5.8, 6240, 4160},
            {"Canon EOS R5", 36.0, 24.0, 4.4, 8192, 5464},
            {"Canon EOS R6", 35.9, 23.9, 6.6, 5472, 3648},
            {"Canon EOS M50", 22.3, 14.9, 3.7, 6000, 4000},
            {"Nikon D3500", 23.5, 15.6, 3.9, 6000, 4000},
            {"Nikon D5600", 23.5, 15.6, 3.9, 6000, 4000},
            {"Nikon D7500", 23.5, 15.7, 4.2, 5568, 3712},
            {"Nikon D500", 23.5, 15.7, 4.2, 5568, 3712},
            {"Nikon D750", 35.9, 24.0, 6.0, 6016, 4016},
            {"Nikon D850", 35.9, 23.9, 4.3, 8256, 5504},
            {"Nikon Z6", 35.9, 23.9, 5.9, 6048, 4024},
            {"Nikon Z7", 35.9, 23.9, 4.3, 8256, 5504},
            {"Nikon Z50", 23.5, 15.7, 4.2, 5568, 3712},
            {"Sony A6000", 23.5, 15.6, 3.9, 6000, 4000},
            {"Sony A6400", 23.5, 15.6, 3.9, 6000, 4000},
            {"Sony A7 III", 35.6, 23.8, 5.9, 6000, 4000},
            {"Sony A7R III", 35.9, 24.0, 4.5, 7952, 5304},
            {"Sony A7R IV", 35.7, 23.8, 3.8, 9504, 6336},
            {"Sony RX100", 13.2, 8.8, 2.4, 5472, 3648},
            {"Fujifilm X-T2", 23.6, 15.6, 3.9, 6000, 4000},
            {"Fujifilm X-T3", 23.5, 15.6, 3.8, 6240, 4160},
            {"Fujifilm X-T30", 23.5, 15.6, 3.8, 6240, 4160},
            {"Fujifilm X100F", 23.6, 15.6, 3.9, 6000, 4000},
            {"Fujifilm GFX 50S", 43.8, 32.9, 5.3, 8256, 6192},
            {"Olympus OM-D E-M10 Mark III", 17.3, 13.0, 3.8, 4608, 3456},
            {"Olympus OM-D E-M5 Mark II", 17.3, 13.0, 3.8, 4608, 3456},
            {"Olympus OM-D E-M1 Mark II", 17.4, 13.0, 3.4, 5184, 3888},
            {"Panasonic Lumix GH5", 17.3, 13.0, 3.3, 5184, 3888},
            {"Panasonic Lumix G9", 17.3, 13.0, 3.3, 5184, 3888},
            {"Panasonic Lumix GX80", 17.3, 13.0, 3.8, 4592, 3448},
            {"Panasonic Lumix S1", 35.6, 23.8, 5.9, 6000, 4000},
            {"Pentax K-1", 35.9, 24.0, 4.9, 7360, 4912},
            {"Pentax K-3 II", 23.5, 15.6, 3.9, 6016, 4000},
            {"Pentax KP", 23.5, 15.6, 3.9, 6016, 4000},
            {"Pentax K-70", 23.5, 15.6, 3.9, 6000, 4000}
    };

    /**
     * Loads CAMARAS into camaras with secuencia 0. INSERT OR IGNORE skips a name that is already
     * there, so on an upgrade that keeps the table the existing rows, and their secuencia, stay as
     * they are.
     */
    private void insertCameraData(SQLiteDatabase db) {
        // The column list leaves out _id so that AUTOINCREMENT fills it. secuencia is the literal
        // 0, which leaves six ? placeholders for each CAMARAS entry.
        String sentencia = "INSERT OR IGNORE INTO camaras (nombrecamara,anchosensor,altosensor,tamanopixel,resancho,resalto,secuencia) VALUES (?,?,?,?,?,?,0)";
        // Rows go in CAMARAS array order, so on a fresh table the new _id values follow that
        // order.
        for (Object[] camara : CAMARAS) {
            // execSQL binds the six entries by position, a String as text, each Double as real and
            // each Integer as integer. Every entry must keep the order name, width, height, pixel
            // size, image width, image height, or values land in the wrong columns.
            db.execSQL(sentencia, camara);
        }
    }
}
