/*
 * Connects the wallpaper setting to the value engine. get reads the current wallpaper through the
 * content resolver and wraps it in a Base64Value keyed by this editor's id. set accepts only a
 * Base64Value and passes its string to the settings helper.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.Base64Value;
import com.belnozo.dxu.xmlengine.values.Value;

public class WallpaperEditor extends AbsSafeEditor {

    private ContentResolver cr;
    public String id;

    public WallpaperEditor(String field,ContentResolver contentResolver){
        id = field;
        cr = contentResolver;
    }

    public Value get(){
        if(id != null && cr != null){
            // Each call reads the wallpaper again and stores it in the inherited currentValue
            // field before delegating to the base get.
            currentValue = new Base64Value(id,SettingsHelper.getCurrentWallpaper(cr));
            return super.get();
        }else{
            return null;
        }
    }

    @Override
    public String getId(){
        return id;
    }

    /**
     * Throws NotSetException when the resolver is null, when the argument is not a Base64Value
     * (null included), or when the helper returns false.
     */
    public void set(Value value) throws NotSetException{
        if(cr != null && value instanceof Base64Value){
            if(!SettingsHelper.setWallpaper(((Base64Value) value).getValue())){
                throw new NotSetException();
            }
        }else{
            throw new NotSetException();
        }
    }
}
