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
 */
public class CameraDatabaseHelper extends SQLiteOpenHelper{
    /*
    * Esta clase permite administrar la base de datos creada
    * */
    public CameraDatabaseHelper(Context context) {
        //llamado al contructor de padre
        super(context,"spinnerExample",null, 30);
    }
   public int updateCameraSensor(String nombrecamara, int anchosensor, int altosensor){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("anchosen",anchosensor);
        values.put("altosen",altosensor);
        int result = db.update("perfildpi",values,"_id=1",null);
        return result;}
    public int updateCameraDpiProfile(String nombrecamara, int anchosensor, int altosensor, int pixels, int idunidad, int idcalculo, double widthcm, double heightcm){
        //Actualizar perfil de camara DPI
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("anchosen",anchosensor);
        values.put("altosen",altosensor);
        values.put("dpi",pixels);
        values.put("idunidad",idunidad);
        values.put("idcalculo",idcalculo);
        values.put("anchofoto",widthcm);
        values.put("altofoto",heightcm);
        int result = db.update("perfildpi",values,"_id=1",null);
        return result;
    }
    public int updateStarPixelSize(String nombrecamara, double psize){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);values.put("pixelsize",psize);
        int result = db.update("perfilstar",values,"_id=1",null);
        return result;
    }
    public int updateStarProfile(String nombrecamara, double psize, int objetivo, double deg){
        //actualizar perfil de camara de puntos
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nombrecamara",nombrecamara);
        values.put("pixelsize",psize);
        values.put("objetivo",objetivo);
        values.put("declination",deg);
        int result = db.update("perfilstar",values,"_id=1",null);
        return result;
    }
    /**
     * idPower 0 writes row 1 and 1 writes row 2. Any other value also writes row 1.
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
        switch(idPower) {
            case 0: result = db.update("perfilpotencia",values,"_id=1",null);
                return result;
            case 1: result = db.update("perfilpotencia",values,"_id=2",null);
                return result;
            default: result = db.update("perfilpotencia",values,"_id=1",null);
        }return result;
    }
    /**
     * Sensor size is stored as a double here, but as an int in perfildpi.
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
        int result = db.update("perfiles",values,"_id=1",null);
        return result;
    }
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
        int result = db.update("perfiles",values,"_id=2",null);
        return result;
    }
    /**
     * idLopa 9 returns every aperture. Any value not listed returns types B and F.
     */
    public List<String> loadApertures(int idLopa){
        //Función para los intervalos de apertura
        List<String> labels = new ArrayList<String>();
        String selectQuery="";
        switch (idLopa){
            case 0: selectQuery="SELECT apertura FROM apert WHERE tipo='F'"; break;
            case 1: selectQuery="SELECT apertura FROM apert WHERE tipo='F' OR tipo='M'"; break;
            case 2: selectQuery="SELECT apertura FROM apert WHERE tipo='F' OR tipo='T'"; break;
            case 9: selectQuery="SELECT apertura FROM apert"; break;
            default: selectQuery="SELECT apertura FROM apert WHERE tipo='B' OR tipo='F'"; break;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty result leaves the list empty. Values are read as text whatever their column
        // type.
        if(cursor.moveToFirst()){
            do{labels.add(cursor.getString(0)); }while(cursor.moveToNext());
        }cursor.close(); db.close();
        return labels;
    }

    /**
     * An empty or null text returns every camera. Otherwise the text is matched anywhere in
     * nombrecamara, and % or _ typed by the user act as LIKE wildcards. Sorting by secuencia DESC
     * puts recently picked cameras first. The caller owns the returned cursor and must close it.
     */
    public Cursor searchCameras(CharSequence cs){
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
     * Same query and ordering as searchCameras. The caller closes the cursor.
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
     * Exposure types are grouped by a leading 1 or 2. idLopa 9 returns all, and unlisted values
     * return types B and F.
     */
    public List<String> loadExposures(int idLopa){
        List<String> labels = new ArrayList<String>();
        String selectQuery="";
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
     * Uses the same idLopa mapping as loadApertures.
     */
    public List<String> loadIsos(int idLopa){
        List<String> labels = new ArrayList<String>();
        String selectQuery="";
        switch (idLopa){
            case 0: selectQuery="SELECT iso FROM isos WHERE tipo='F'"; break;
            case 1: selectQuery="SELECT iso FROM isos WHERE tipo='F' OR tipo='M'"; break;
            case 2: selectQuery="SELECT iso FROM isos WHERE tipo='F' OR tipo='T'"; break;
            case 9: selectQuery="SELECT iso FROM isos"; break;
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
     * Reads the single DPI profile row. The caller closes the cursor.
     */
    public Cursor getDpiProfileCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from perfildpi where _id= 1",null);
        return c;
    }
    public Cursor getProfileFirstCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from perfiles where _id= 1",null);
        return c;
    }
    public Cursor getProfileSecondCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from perfiles where _id= 2",null);
        return c;
    }


    /**
     * Moves the camera to the top of the recent list, which holds secuencia 3, 2 and 1, with 3 the
     * most recent. The return value is the number of rows changed by the final update. A camera
     * already at 3, or at any value other than 0 to 2, is left alone and the result is 0.
     */
    public int assignCameraSequence(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT secuencia FROM camaras WHERE _id = ?",new String[]{id});
        int hold = 0;
        if(c !=null){c.moveToFirst();
            hold = c.getInt(0);
        }
        ContentValues values = new ContentValues();
        values.put("secuencia", 3);
        int result= 0;
        switch (hold){
            // Shifting the others down must come before setting the chosen row to 3, or the chosen
            // row would be shifted too. Example: cameras at 3, 2, 1 and a new one at 0 is picked.
            // The old ones become 2, 1, 0 and the picked one becomes 3, so the one that was at 1
            // drops off the list.
            case 0 : db.execSQL("UPDATE camaras SET secuencia=secuencia - 1 WHERE secuencia > 0");
                result =db.update("camaras",values,"_id=?",new String[]{id});
                break;
            // From 1, the chosen row is also decremented to 0 before being set to 3. Example: from
            // 3, 2, 1, picking the one at 1 gives 3, 2, 1 again, with the other two each one step
            // down.
            case 1 : db.execSQL("UPDATE camaras SET secuencia=secuencia - 1 WHERE secuencia > 0");
                result =db.update("camaras",values,"_id=?",new String[]{id});
                break;
            // From 2, only the row at 3 needs to drop to 2. The row at 1 keeps its place.
            case 2 : db.execSQL("UPDATE camaras SET secuencia=secuencia - 1 WHERE secuencia = 3");
                result =db.update("camaras",values,"_id=?",new String[]{id});
                break;
            default: ;
        }
        return result;
    }

    public Cursor getStarProfileCursor(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from perfilstar where _id= 1",null);
        return c;
    }

    /**
     * Same idPower to row mapping as updatePowerProfile. The caller closes the cursor.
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

}
