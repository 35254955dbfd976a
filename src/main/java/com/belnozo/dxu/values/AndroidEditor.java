/*
 * Base for editors bound to one Android setting, holding the id the editor reports, the setting
 * key and checkSecure, all supplied by subclass constructors.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.Value;

public abstract class AndroidEditor extends AbsSafeEditor{
	
	public boolean checkSecure;
	
	public String id;
	public String key;
	public AndroidEditor(String id, String key, boolean checkSecure){
		this.id = id;
		this.key = key;
		this.checkSecure  = checkSecure;
	}
	@Override
	public Value get(){
		return super.get();
	}
	@Override
	public String getId(){
		return id;
	}

}
