package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.params.ArrayParam;
import com.belnozo.dxu.xmlengine.params.Base64Param;
import com.belnozo.dxu.xmlengine.params.BinHexParam;
import com.belnozo.dxu.xmlengine.params.BooleanParam;
import com.belnozo.dxu.xmlengine.params.DateParam;
import com.belnozo.dxu.xmlengine.params.DateTimeParam;
import com.belnozo.dxu.xmlengine.params.DoubleParam;
import com.belnozo.dxu.xmlengine.params.EnumParam;
import com.belnozo.dxu.xmlengine.params.FileParam;
import com.belnozo.dxu.xmlengine.params.FloatParam;
import com.belnozo.dxu.xmlengine.params.IPAddressParam;
import com.belnozo.dxu.xmlengine.params.IntegerParam;
import com.belnozo.dxu.xmlengine.params.LongParam;
import com.belnozo.dxu.xmlengine.params.PasswordParam;
import com.belnozo.dxu.xmlengine.params.SHA512PasswordParam;
import com.belnozo.dxu.xmlengine.params.StringParam;
import com.belnozo.dxu.xmlengine.params.TimeParam;
import com.belnozo.dxu.xmlengine.params.UnicodeParam;
import com.belnozo.dxu.xmlengine.params.UnionParam;
import com.belnozo.dxu.xmlengine.params.UriParam;

/**
 * Base of the configures of the params section.
 */
public abstract class ParamsConfigure implements IConfigure {

	/**
	 * Registers under the class name of every concrete param.
	 */
	public void register(HashParser parser) {
		parser.setConfigure(new String[] {
				ArrayParam.class.getName(),
				Base64Param.class.getName(),
				BinHexParam.class.getName(),
				BooleanParam.class.getName(),
				DateParam.class.getName(),
				DateTimeParam.class.getName(),
				DoubleParam.class.getName(),
				EnumParam.class.getName(),
				FileParam.class.getName(),
				FloatParam.class.getName(),
				IPAddressParam.class.getName(),
				IntegerParam.class.getName(),
				LongParam.class.getName(),
				PasswordParam.class.getName(),
				SHA512PasswordParam.class.getName(),
				StringParam.class.getName(),
				TimeParam.class.getName(),
				UnicodeParam.class.getName(),
				UnionParam.class.getName(),
				UriParam.class.getName()}, this);
	}
}
